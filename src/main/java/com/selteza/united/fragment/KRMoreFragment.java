/*
 * Builds an event details list: a header with a venue photo, a ceremony/reception toggle and a
 * directions link, then contact rows, vendor rows for the chosen event, and a footer. fetchVendor
 * downloads JSON through KRNetworkHandler and uses Gson to parse its "contact", "ceremony" and
 * "reception" arrays into three lists. setupData then rebuilds the shared data list from those
 * lists according to selectedRes, and the inner RKMoreAdapter draws each entry by its runtime
 * type. Toggle taps in the header call back into onClick, which changes selectedRes and rebuilds
 * the list without downloading again. Contact rows start a phone call, an email chooser or a
 * browser; the call first passes a runtime permission check whose answer returns through
 * onRequestPermissionsResult.
 */
package com.selteza.united.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selteza.united.R;
import com.selteza.united.network.KRNetworkHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the adapter can pass this fragment as the listener for the
 * header row's toggle buttons and venue views; onClick tells them apart by view id.
 */
public class KRMoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the location permission dialog; onRequestPermissionsResult matches the
     * answer back by this value.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private SwipeRefreshLayout swipeContainer;
    private ListView listView;
    private RKMoreAdapter adapter;
    /**
     * Filled by fetchVendor from the downloaded JSON and kept between toggles, so switching events
     * rebuilds data from these lists without another download.
     */
    private List<RKMoreItem> ceremonyVendors = new ArrayList<>();
    private List<RKMoreItem> receptionVendors = new ArrayList<>();
    private List<RKMoreItem> contacts = new ArrayList<>();
    /**
     * Mixed row objects shown by the adapter: RKMoreHeaderItem, RKMoreTitle, RKMoreItem and
     * RKThanksItem.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Event currently shown; setupData switches on it and leaves data unchanged for any other
     * value. It starts at the ceremony button id, so the first load shows ceremony vendors.
     */
    private int selectedRes = R.id.ceremony_button;
    /**
     * Must differ from MY_PERMISSIONS_REQUEST_LOCATION, because onRequestPermissionsResult
     * compares requestCode against both to decide between navigating and calling.
     */
    private static final int MY_PERMISSIONS_REQUEST_PHONE_CALL = 88;
    /**
     * The footer row. Its layout is fixed, so one is shown even when no "suksema" object has been
     * loaded.
     */
    private RKThanksItem thanksItem = new RKThanksItem();
    private static final String TAG = "KRMoreFragment";

    /**
     * Creates the fragment with an empty arguments Bundle; all list state is built later in
     * onCreateView and fetchVendor.
     */
    public static KRMoreFragment newInstance(String param1, String param2) {
        KRMoreFragment fragment = new KRMoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_layout, container, false);

        // Lookup the swipe container view
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh downloads again without the HUD, since the swipe spinner
                // already shows progress; both the success and failure callbacks in fetchVendor
                // stop the spinner.
                fetchVendor(false);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        listView = view.findViewById(R.id.list_view);
        adapter = new RKMoreAdapter();
        // The adapter reads the data field directly, so every change to data must be followed by
        // notifyDataSetChanged, as setupData and fetchVendor do.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly, matching the adapter's getItem. Only RKMoreItem
                // rows react, so taps on the header, title and footer rows do nothing.
                Object object = data.get(position);
                if (object instanceof RKMoreItem) {
                    RKMoreItem item = (RKMoreItem) object;
                    if (item.isClickable()) {
                        // The action is chosen by an exact match on the row's title text, not by
                        // its link field. "Mobile" goes through the call permission check, "Email"
                        // opens a mail chooser and "Website" opens a browser; a clickable row with
                        // any other title does nothing.
                        if (item.getTitle().equals("Mobile")) {
                            checkPhoneCallPermission();
                        } else if (item.getTitle().equals("Email")) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The message/rfc822 type limits the chooser to apps that handle mail;
                            // the catch below turns an ActivityNotFoundException into a toast.
                            intent.setType("message/rfc822");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"hi@wedding.example"});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Question About The Wedding");

                            try {
                                startActivity(Intent.createChooser(intent, "Send mail..."));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (item.getTitle().equals("Website")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wedding.example"));
                            startActivity(browserIntent);
                        }
                    }
                }
            }
        });
        // Runs last because fetchVendor immediately calls adapter.notifyDataSetChanged, and its
        // callbacks call swipeContainer.setRefreshing, both assigned above. Passing true shows the
        // progress HUD for this first load only.
        fetchVendor(true);
        return view;
    }

    /**
     * Starts an ACTION_CALL to the fixed number, which needs the CALL_PHONE permission. It is
     * reached only from checkPhoneCallPermission after the grant check, or from
     * onRequestPermissionsResult after the user grants it.
     */
    private void callKetut() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:+620000000000"));
        //noinspection MissingPermission
        startActivity(callIntent);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the views wired in the adapter's header row. Toggle taps only change selectedRes and
     * rebuild data from the lists already loaded. Taps on the venue layout or the direction label
     * go straight to openNavigationApp.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ceremony_button:
                Log.d(TAG, "onClick: IKT-Ceremony clicked");
                selectedRes = R.id.ceremony_button;
                setupData();
                break;
            case R.id.reception_button:
                Log.d(TAG, "onClick: IKT-Reception clicked");
                selectedRes = R.id.reception_button;
                setupData();
                break;
            case R.id.venue_layout:
            case R.id.view_venue_label:
                Log.d(TAG, "onClick: IKT-Venue direction tapped..");
                openNavigationApp();
                break;
        }
    }

    /**
     * Clears the three lists and data, then shows the ceremony header at once so the list is not
     * empty during the download; it adds this header whatever selectedRes is. The request is
     * asynchronous: the listener below refills the lists and calls setupData, which replaces the
     * header with the one for the event selectedRes names at that time.
     */
    private void fetchVendor(boolean showProgressHUD) {
        contacts.clear();
        ceremonyVendors.clear();
        receptionVendors.clear();
        data.clear();

        data.add(new RKMoreHeaderItem(R.drawable.besakih, "Jl. Raya Besakih, Rendang, Karangasem, Bali", -8.373583, 115.430257, true, "View direction to ceremony venue"));
        adapter.notifyDataSetChanged();

        // Cancelling the HUD only hides the dialog. The request continues, and its callbacks still
        // call dismiss on this same hud.
        final KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Downloading story data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f);

        if (showProgressHUD)
            hud.show();

        // A new handler is made for each fetch, so each refresh has its own listener, closing over
        // the hud created above.
        KRNetworkHandler networkHandler = new KRNetworkHandler(getContext());
        networkHandler.setNetworkServiceListener(new KRNetworkHandler.KRNetworkServiceListener() {
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    // Each of "contact", "ceremony" and "reception" must be present as an array.
                    // getJSONArray throws JSONException if one is missing; the catch then leaves
                    // the earlier lists partly filled and data holding only the header.
                    JSONObject jObject = new JSONObject(response);

                    JSONArray array = jObject.getJSONArray("contact");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each element is serialized again and mapped by Gson onto RKMoreItem's
                        // fields by name, so JSON keys must match the field names (title,
                        // subtitle, clickable, image and so on). Keys that are missing leave a
                        // field at null, false or 0.
                        RKMoreItem moreItem = gson.fromJson(object.toString(), RKMoreItem.class);
                        contacts.add(moreItem);
                    }

                    array = jObject.getJSONArray("ceremony");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        RKMoreItem moreItem = gson.fromJson(object.toString(), RKMoreItem.class);
                        ceremonyVendors.add(moreItem);
                    }

                    array = jObject.getJSONArray("reception");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        RKMoreItem moreItem = gson.fromJson(object.toString(), RKMoreItem.class);
                        receptionVendors.add(moreItem);
                    }

                    // "suksema" is optional: without it the footer already in thanksItem stays.
                    JSONObject object = jObject.optJSONObject("suksema");
                    if (object != null) {
                        // Replaces the footer object. data keeps the previous object until
                        // setupData, on the next line, rebuilds the list.
                        thanksItem = gson.fromJson(object.toString(), RKThanksItem.class);
                    }
                    // setupData runs inside the try, after all three lists and the footer are set,
                    // so a parse error partway through never reaches the display.
                    setupData();

                    hud.dismiss();
                    swipeContainer.setRefreshing(false);
                } catch (JSONException e) {
                    // A reply can arrive after the fragment is detached, when getContext() is null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                    hud.dismiss();
                    swipeContainer.setRefreshing(false);
                }
            }

            // On a network failure the lists stay cleared from the start of fetchVendor, so only
            // the ceremony header remains on screen.
            public void onFailure (String error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
                swipeContainer.setRefreshing(false);

            }
        });
        // Only starts the request. Results arrive solely through the listener above, so no code
        // after this call can rely on the lists being filled.
        networkHandler.getJson("/app/vendor.json");
    }

    /**
     * Rebuilds data in a fixed order: header, "Contact Information" title, contacts, the event's
     * vendor title, that event's vendors, then the footer. For example, 3 contacts and 7 ceremony
     * vendors give 1 + 1 + 3 + 1 + 7 + 1 = 14 rows. The header must stay at index 0, because
     * openNavigationApp casts data.get(0) to the header type.
     */
    private void setupData() {
        switch (selectedRes) {
            case R.id.ceremony_button:
                data.clear();
                data.add(new RKMoreHeaderItem(R.drawable.besakih, "Jl. Raya Besakih, Rendang, Karangasem, Bali", -8.373583, 115.430257, true, "View direction to ceremony venue"));
                adapter.notifyDataSetChanged();
                data.add(new RKMoreTitle("Contact Information"));
                data.addAll(contacts);
                data.add(new RKMoreTitle("Ceremony Vendors"));
                data.addAll(ceremonyVendors);
                data.add(thanksItem);
                adapter.notifyDataSetChanged();
                break;
            case R.id.reception_button:
                data.clear();
                data.add(new RKMoreHeaderItem(R.drawable.jakarta, "Wisma Kemenpora, Senayan, Jakarta", -6.212290, 106.798829, false, "View direction to reception venue"));
                adapter.notifyDataSetChanged();
                data.add(new RKMoreTitle("Contact Information"));
                data.addAll(contacts);
                data.add(new RKMoreTitle("Reception Vendors"));
                data.addAll(receptionVendors);
                data.add(thanksItem);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Draws the rows of data by runtime type. getCount and getItem read the same list that
     * setupData and fetchVendor change.
     */
    private class RKMoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids change whenever data is rebuilt.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Object object = data.get(i);
            if (object instanceof RKMoreHeaderItem) {
                View rowView;
                RKMoreHeaderItem item = (RKMoreHeaderItem) object;
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                // attachToRoot false gives the row the parent's layout params without adding it;
                // the ListView adds the returned view itself.
                rowView = inflater.inflate(R.layout.more_header_item, viewGroup, false);
                ImageView imageView = rowView.findViewById(R.id.header_image_view);
                Picasso.with(getContext()).load(item.getImageResource())
                        .centerCrop()
                        .fit()
                        .into(imageView);

                Button ceremonyButton = rowView.findViewById(R.id.ceremony_button);
                Button receptionButton = rowView.findViewById(R.id.reception_button);
                TextView venueLabel = rowView.findViewById(R.id.venue_label);
                TextView directionLabel = rowView.findViewById(R.id.view_venue_label);
                RelativeLayout venueLayout = rowView.findViewById(R.id.venue_layout);

                // Clicks on these header controls all go to the fragment's onClick, which tells
                // them apart by view id.
                ceremonyButton.setOnClickListener(KRMoreFragment.this);
                receptionButton.setOnClickListener(KRMoreFragment.this);
                venueLayout.setOnClickListener(KRMoreFragment.this);
                directionLabel.setOnClickListener(KRMoreFragment.this);

                venueLabel.setText(item.getVenueAddress());
                directionLabel.setText(item.getHint());
                // isCeremony decides which half of the toggle looks selected. The selected button
                // gets its selected background and white text, and the other gets the plain
                // background and accent-colored text.
                if (item.isCeremony()) {
                    // Ceremony
                    ceremonyButton.setBackgroundResource(R.drawable.far_left_toggle_selected_onduty_bg);
                    receptionButton.setBackgroundResource(R.drawable.far_right_toggle_on_duty_bg);
                    receptionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    ceremonyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    // Reception
                    ceremonyButton.setBackgroundResource(R.drawable.far_left_toggle_off_duty_bg);
                    receptionButton.setBackgroundResource(R.drawable.far_right_toggle_selected_off_duty_bg);
                    receptionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    ceremonyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return rowView;
            } else if (object instanceof RKMoreItem) {
                View rowView;
                RKMoreItem item = (RKMoreItem) object;
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                rowView = inflater.inflate(R.layout.more_list_item, viewGroup, false);

                ImageView imageView = rowView.findViewById(R.id.icon_image_view);
                TextView titleLabel = rowView.findViewById(R.id.title_label);
                TextView subtitleLabel = rowView.findViewById(R.id.subtitle_label);
                ImageView chevron = rowView.findViewById(R.id.chevron);

                titleLabel.setText(item.title);
                subtitleLabel.setText(item.subtitle);
                // Only clickable rows show the chevron, which matches the rows the item click
                // listener acts on.
                chevron.setVisibility(item.clickable ? View.VISIBLE : View.GONE);
                // The icon is loaded by Picasso from the image string parsed from JSON, not from
                // imageRes.
                Picasso.with(getContext()).load(item.getImage())
                        .centerCrop()
                        .fit()
                        .into(imageView);
                return rowView;
            }else if (object instanceof RKMoreTitle) {
                View rowView;
                RKMoreTitle item = (RKMoreTitle) object;
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                rowView = inflater.inflate(R.layout.more_list_title, viewGroup, false);

                TextView titleLabel = rowView.findViewById(R.id.title_label);
                titleLabel.setText(item.title);
                return rowView;
            } else if (object instanceof RKThanksItem) {
                // The footer is a fixed layout, so thanksItem's fields are not read here; only the
                // type check matters.
                return ((Activity) getContext()).getLayoutInflater().inflate(R.layout.more_footer_item, viewGroup, false);
            }
            return null;
        }
    }

    private void setupContactData() {
        data.add(new RKMoreTitle("Contact Information"));
        data.add(new RKMoreItem(R.drawable.ic_more_mobile, "Mobile","+62 000 000 0000", true, "tel://+620000000000"));
        data.add(new RKMoreItem(R.drawable.ic_more_email,"Email", "hi@wedding.example", true, "mailto:hi@wedding.example"));
        data.add(new RKMoreItem(R.drawable.ic_more_web, "Website", "http://wedding.example", true, "http://wedding.example"));
        adapter.notifyDataSetChanged();
    }

    private void setupCeremonyVendors() {
        data.add(new RKMoreTitle("Ceremony Vendors"));
        data.add(new RKMoreItem(R.drawable.ic_more_catering, "Catering","Warung Kayu Manis", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_decoration, "Decoration", "John Doe", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_prewedding, "Pre-wedding Photo", "Prath Photography", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_prewed_mua,"Pre-wedding MUA", "Jane Doe", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_ceremony, "Ceremony MUA", "Salon Matahari", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_transportation, "Transportation", "RS Transport",false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_photo_booth,"Photo & Video", "The Bali Story", false, ""));
        data.add(new RKThanksItem());
        adapter.notifyDataSetChanged();
        swipeContainer.setRefreshing(false);
    }

    private void setupReceptionVendors() {
        data.add(new RKMoreTitle("Reception Vendors"));
        data.add(new RKMoreItem(R.drawable.ic_more_building,"Building", "Wisma Kemenpora", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_catering, "Catering", "Hendra Pelangi", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_decoration, "Decoration and MUA", "Tirtha Sari", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_souvenir,"Souvenir", "Diva Souvenir Jogja", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_invitation_design,"Invitation Design", "Alex Doe", false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_invitation_card,"Invitation Card", "Pekalongan Printing",false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_hotel,"Hotel", "Amaris Hotel",false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_transportation,"Transportation", "Traveloka",false, ""));
        data.add(new RKMoreItem(R.drawable.ic_more_photo_booth,"Photo Booth", "Semut Putih Project", false, ""));
        data.add(new RKThanksItem());
        adapter.notifyDataSetChanged();
        swipeContainer.setRefreshing(false);
    }

    /**
     * Has three outcomes. If the permission is granted, navigation opens. If an earlier denial
     * calls for a rationale, only a toast is shown. Otherwise the fragment's own
     * requestPermissions asks the system, and the answer comes back to this fragment's
     * onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    public void checkLocationPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        Log.d(TAG, "IKT-fine location permission: " + locationPermission);

        if (locationPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "IKT-fine location permission granted");
            openNavigationApp();
        }

        else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.d(TAG, "IKT-fine location permission NOT granted");
            Toast.makeText(getContext(), "Access to location is needed. Please grant from device app Settings", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.d(TAG, "IKT-fine location permission NOT granted - request permission");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }
    /**
     * Follows the same three-way flow as checkLocationPermission, for CALL_PHONE. Because the
     * fragment's requestPermissions is used, the grant result reaches this fragment under
     * MY_PERMISSIONS_REQUEST_PHONE_CALL.
     */
    public void checkPhoneCallPermission() {
        int phoneCallPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        Log.d(TAG, "IKT-phone call permission: " + phoneCallPermission);

        if (phoneCallPermission == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "IKT-phone call permission granted");
            callKetut();
        }

        else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
            Log.d(TAG, "IKT-phone call permission NOT granted");
            Toast.makeText(getContext(), "Access to phone call is needed. Please grant from device app Settings", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.d(TAG, "IKT-fine phone call permission NOT granted - request permission");
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_PHONE_CALL);
        }
    }


    /**
     * Reads coordinates from the header at data index 0, so it relies on setupData and fetchVendor
     * putting the header first. The doubles join into decimal text; for example, lat 1.5 and lon
     * 2.5 give google.navigation:q=1.5,2.5. The intent is limited to the maps package set below.
     * resolveActivity returns null when no installed app can handle it, and a toast is shown
     * instead.
     */
    private void openNavigationApp() {
        RKMoreHeaderItem item = (RKMoreHeaderItem) data.get(0);
        String lat = item.lat + "";
        String lon = item.lon + "";

        if (!lat.equals("") && !lon.equals("")) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(mapIntent);
            } else
                Toast.makeText(getContext(), "Direction is not available", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getContext(), "Ooops, ndirection is not available", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Only the first result is checked, since each request asks for a single permission. An empty
     * array, which the platform returns for a cancelled request, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openNavigationApp();
            else
                Toast.makeText(getContext(), "Access phone call permission denied", Toast.LENGTH_LONG).show();
        } else if (requestCode == MY_PERMISSIONS_REQUEST_PHONE_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                callKetut();
            else
                Toast.makeText(getContext(), "Access phone call permission denied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Model for contact and vendor rows, created by Gson from the downloaded JSON. The adapter
     * reads title, subtitle, clickable and image, and the item click listener reads title and
     * clickable.
     */
    private class RKMoreItem {
        private int imageRes;
        private String title;
        private String subtitle;
        private boolean clickable;
        private String link;
        private String image;

        public RKMoreItem(int imageRes, String title, String subtitle, boolean clickable, String link) {
            this.imageRes = imageRes;
            this.title = title;
            this.subtitle = subtitle;
            this.clickable = clickable;
            this.link = link;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Model for the header row: photo resource, address and hint text, coordinates used by
     * openNavigationApp, and the ceremony flag that sets the toggle's look. Within this class it
     * is built only in code, by fetchVendor and setupData, and never parsed from JSON.
     */
    private class RKMoreHeaderItem {
        private int imageResource;
        private String venueAddress;
        private double lat;
        private double lon;
        private boolean ceremony;
        private String hint;

        public RKMoreHeaderItem(int imageResource, String venueAddress, double lat, double lon, boolean ceremony, String hint) {
            this.imageResource = imageResource;
            this.venueAddress = venueAddress;
            this.lat = lat;
            this.lon = lon;
            this.ceremony = ceremony;
            this.hint = hint;
        }

        public int getImageResource() {
            return imageResource;
        }

        public void setImageResource(int imageResource) {
            this.imageResource = imageResource;
        }

        public String getVenueAddress() {
            return venueAddress;
        }

        public void setVenueAddress(String venueAddress) {
            this.venueAddress = venueAddress;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public boolean isCeremony() {
            return ceremony;
        }

        public void setCeremony(boolean ceremony) {
            this.ceremony = ceremony;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }

    /**
     * Footer model, replaced by Gson when the reply contains a "suksema" object. The footer row
     * uses a fixed layout, so the adapter only checks the type and reads none of these fields.
     */
    private class RKThanksItem {
        private String title;
        private String subtitle;
        private String knr;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getKnr() {
            return knr;
        }

        public void setKnr(String knr) {
            this.knr = knr;
        }
    }

    /**
     * Model for a section heading row; the adapter reads title directly to fill the heading label.
     */
    private class RKMoreTitle {
        private String title;

        public RKMoreTitle(String title) {
            this.title = title;
        }
    }
}
