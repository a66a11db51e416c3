/*
 * Lists the downloaded galleries below a fixed header row and opens a gallery's photo grid when
 * one is tapped. The data list backs the inner adapter and holds one RKGalleryHeaderItem marker at
 * index 0, followed by RKGalleryItem entries; getView picks the row layout by the entry's type.
 * fetchGallery runs when the view is created and on each pull-to-refresh. It resets data to the
 * header, shows a progress overlay when asked, then rebuilds data from /app/gallery.json. Every
 * outcome dismisses the overlay and stops the refresh spinner.
 */
package com.selteza.united.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selteza.united.KRGalleryActivity;
import com.selteza.united.R;
import com.selteza.united.model.RKGalleryItem;
import com.selteza.united.network.KRNetworkHandler;
import com.selteza.united.utils.KRRoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KRGalleryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "KRGalleryFragment";

    private ListView listView;
    private RKGalleryAdapter adapter;
    /**
     * Mixed list: after any fetch, index 0 is the header marker, so gallery entries sit at
     * positions 1 and up.
     */
    private List<Object> data = new ArrayList<>();
    private SwipeRefreshLayout swipeContainer;

    public KRGalleryFragment() {

    }

    /**
     * Empty marker type whose only role is to make getView render the header layout for its entry.
     */
    private class RKGalleryHeaderItem {}

    public static KRGalleryFragment newInstance(String param1, String param2) {
        KRGalleryFragment fragment = new KRGalleryFragment();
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

        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Pulling down refetches with the overlay shown as well; every reply path stops the
        // spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchGallery(true);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the header row hits the marker, which fails the instanceof check and
                // does nothing; a gallery row opens KRGalleryActivity with that item as the
                // extra_gallery_item extra.
                Object object = data.get(position);
                if (object instanceof RKGalleryItem) {
                    RKGalleryItem galleryItem = (RKGalleryItem)object;
                    Intent intent = new Intent(getContext(), KRGalleryActivity.class);
                    intent.putExtra("extra_gallery_item", galleryItem);
                    startActivity(intent);
                }
            }
        });
        adapter = new RKGalleryAdapter();
        listView.setAdapter(adapter);

        // Runs on every view creation, so returning to this fragment downloads the galleries
        // again.
        fetchGallery(true);
        return view;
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Clearing to just the header before the request makes the list show only the header while the
     * download runs. The HUD is built on every call but shown only when showProgressHUD is true;
     * each callback still calls dismiss.
     */
    private void fetchGallery(boolean showProgressHUD) {
        data.clear();
        data.add(new RKGalleryHeaderItem());
        adapter.notifyDataSetChanged();
        // setCancellable lets the user dismiss the overlay; nothing here cancels the request, so
        // its callbacks still run.
        final KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Downloading gallery data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f);
        if(showProgressHUD) {
            hud.show();
        }
        KRNetworkHandler netHandler = new KRNetworkHandler(getContext());
        netHandler.setNetworkServiceListener(new KRNetworkHandler.KRNetworkServiceListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if the galleries key is missing, which lands in the
                    // catch below with data still holding only the header.
                    JSONArray jArray = jsonObject.getJSONArray("galleries");
                    // The list is reset to the header, so a later reply replaces an earlier one,
                    // and galleries are appended after it in JSON order. On a JSONException, any
                    // galleries already appended stay in data and are shown.
                    data.clear();
                    data.add(new RKGalleryHeaderItem());
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        // A new Gson instance maps each entry's JSON text to an RKGalleryItem.
                        RKGalleryItem galleryItem = (new Gson()).fromJson(object.toString(), RKGalleryItem.class);
                        data.add(galleryItem);
                    }
                    // Notifying once after the loop redraws all rows together.
                    adapter.notifyDataSetChanged();
                    hud.dismiss();
                    swipeContainer.setRefreshing(false);
                } catch (JSONException e) {
                    adapter.notifyDataSetChanged();
                    // A reply can arrive after the fragment is detached, when getContext() is null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                    // The overlay and spinner are cleared on a parse error too, so a bad reply
                    // does not leave them running.
                    hud.dismiss();
                    swipeContainer.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String error) {
                // Unlike the parse path, the failure path does not touch data, so only the header
                // set at the start of fetchGallery remains.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
                swipeContainer.setRefreshing(false);
            }
        });
        netHandler.getJson("/app/gallery.json");
    }

    private class RKGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call inflates a new row from the hosting activity's inflater, so getContext() must
         * be an Activity while rows are built.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object object = data.get(position);
            if (object instanceof RKGalleryHeaderItem) {
                View view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.gallery_header_item, parent, false);
                ImageView headerImageView = view.findViewById(R.id.header_image_view);
                Picasso.with(getContext())
                        .load(R.drawable.gallery_header)
                        .centerCrop()
                        .fit()
                        .into(headerImageView);
                return view;
            } else if (object instanceof RKGalleryItem){
                RKGalleryItem galleryItem = (RKGalleryItem)object;
                View view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.gallery_list_item, parent, false);
                ImageView galleryImageView = view.findViewById(R.id.gallery_image_view);
                TextView titleLabel = view.findViewById(R.id.title_label);
                TextView descriptionLabel = view.findViewById(R.id.description_label);
                TextView numPhotoLabel = view.findViewById(R.id.num_photo_label);

                // The preview image is cropped to fit and passed through KRRoundedTransformation,
                // with the circular placeholder shown until it loads.
                Picasso.with(getContext())
                        .load(galleryItem.getPreviewImage())
                        .placeholder(R.drawable.circular_placeholder)
                        .centerCrop()
                        .fit()
                        .transform(new KRRoundedTransformation(100, 0))
                        .into(galleryImageView);
                titleLabel.setText(galleryItem.getTitle());
                descriptionLabel.setText(galleryItem.getDescription());
                // A numPhoto of 12 renders as "12 Photos".
                numPhotoLabel.setText(String.format("%d Photos", galleryItem.getNumPhoto()));

                // The push-up animation plays each time a gallery row view is created, including
                // when a row scrolls back into view, since convertView is not reused.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                view.startAnimation(animation);
                return view;
            } else {
                return null;
            }
        }

    }
}
