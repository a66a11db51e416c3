/*
 * Shows the home screen as one ListView whose rows come from the mixed-type data list, which
 * onCreateView fills in a fixed order ending with the attendance form. RKHomeAdapter picks each
 * row's layout by its item's class, and the ceremony and attending rows send their button clicks
 * to the fragment's onClick. Text typed in the form flows through watchers and editor actions into
 * the shared attendingItem, which is also stored in data's last slot. The attending button checks
 * that item and sends it as JSON through registerAttendee. A successful reply opens a dialog that
 * clears the form and redraws the list.
 */
package com.selteza.united.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.droidbyme.dialoglib.DroidDialog;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selteza.united.KRCountDownActivity;
import com.selteza.united.R;
import com.selteza.united.model.RKAttendingItem;
import com.selteza.united.network.KRNetworkHandler;
import com.selteza.united.utils.KRRoundedTransformation;
import com.selteza.united.utils.KRUtils;
import com.selteza.united.utils.KRWeddingTimer;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see Fragment
 * {@link KRHomeFragment}
 * Fragment for Home activity
 */

public class KRHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used by the debug lines in onClick.
     */
    private static final String TAG = "KRHomeFragment";

    /**
     * Holds only the date part; the calendar helpers append a time such as " 09:00:00" so the
     * joined string fits the pattern of dateFormat.
     */
    private static final String CEREMONY_DATE = "2018-08-16";
    /**
     * Same form as CEREMONY_DATE; the reception helper joins it with an evening start and end
     * time.
     */
    private static final String RECEPTION_DATE = "2018-09-01";

    /**
     * Kept as a field because the header row reads the list's height when it sizes itself.
     */
    private ListView listView;
    private RKHomeAdapter adapter;

    /**
     * Parses in the device's default time zone, so each calendar event starts at the given
     * wall-clock hour in whatever zone the phone uses.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * The EditText that last gained focus. It may belong to a row view that has since been
     * replaced, which is why only its id is compared when a new attending row is built.
     */
    private EditText focusedField;

    /**
     * Row models, one per list row; getView and the item click tell them apart with instanceof.
     * The attendance form must stay the last element, because every write of form values does
     * data.set(data.size() - 1, ...).
     */
    private List<Object> data = new ArrayList<>();

    /**
     * Form values that are sent to the server. A new object is made in onCreateView, and after
     * that the watchers, editor actions, onClick and the dialog's reset all read or write this one
     * object.
     */
    private RKAttendingItem attendingItem;

    public KRHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment KRHomeFragment.
     */
    public static KRHomeFragment newInstance(String param1, String param2) {
        KRHomeFragment fragment = new KRHomeFragment();
        // The bundle stays empty, so the new fragment has no arguments to read and behaves as if
        // made with the public constructor.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        // A new view starts a new form object, so values typed into an earlier view of this
        // fragment are not carried over.
        attendingItem = new RKAttendingItem();

        listView = view.findViewById(R.id.list_view);

        adapter = new RKHomeAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the header row reacts to a tap, by opening KRCountDownActivity; taps on the
                // other rows do nothing here.
                if (data.get(i) instanceof RKHeaderItem) {
                    Intent intent = new Intent(getContext(), KRCountDownActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // The view can be made again for the same fragment, so the rows start from an empty list.
        data.clear();
        // The order of these adds sets the rows from top to bottom.
        data.add(new RKHeaderItem());
        data.add(new RKSlokaItem());
        data.add(new RKCeremonyItem());
        data.add(new RKProfileItem(R.drawable.groom, "Gede Adi Putra", "The youngest son (5th) of the couple" +
                " Made Arsana and Nyoman Lestari (late)"));
        data.add(new RKProfileItem(R.drawable.bride, "Komang Sari Dewi", "The second daughter of the couple" +
                " Putu Darma (late) and Sinta Maharani"));
        // This is a separate empty object, not the attendingItem field. The attending row first
        // shows its blank values, and the first watcher or editor action replaces it in this slot
        // with the field object.
        data.add(new RKAttendingItem());

        // Tells the list that the six rows now exist, so it calls getView for the ones on screen.
        adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * The lifecycle overrides from here to onDestroy only call the base class and keep no state of
     * their own.
     */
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
        // Clicks arrive here only from the three buttons wired in getView; any other id matches no
        // case and has no effect.
        switch (view.getId()) {
            case R.id.ceremony_button:
                addCeremonyEventToCalendar();
                break;
            case R.id.reception_button:
                addReceptionEventToCalendar();
                break;
            case R.id.attending_button:
                // Register attendee if all events/conditions are accomplished

                // Checking whether user fill the name field or not
                if (attendingItem.getName() == null || attendingItem.getName().trim().equals("")) {
                    Toast.makeText(getContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Checking whether user fill the email field or not
                if (attendingItem.getEmail() == null || attendingItem.getEmail().trim().equals("")) {
                    Toast.makeText(getContext(), "Please enter your email", Toast.LENGTH_SHORT).show();
                    break;
                }

                Log.d(TAG, "onClick: IKT-name: " + attendingItem.getName() + ", email: " + attendingItem.getEmail());

                // Checking whether the email format is valid or not
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\."+
                        "[a-zA-Z0-9_+&*-]+)*@" +
                        "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                        "A-Z]{2,7}$");

                Matcher matcher = pattern.matcher(attendingItem.getEmail());

                if (!matcher.matches()) {
                    Toast.makeText(getContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Save data to cloud
                Gson gson = new Gson();
                // The device tag is set just before serialising so that it goes into the JSON,
                // along with the name and email that were just checked.
                attendingItem.setDevice("Android");
                String entity = gson.toJson(attendingItem);
                Log.d(TAG, "onClick: IKT-entity: " + entity);

                // The reply is handled by the listener that registerAttendee sets on the network
                // handler.
                registerAttendee(entity);
        }
    }

    /**
     * A static class for viewholder of header item
     * {@link HeaderHolder}
     * Holder for header item that contains several simple UI
     */
    private static class HeaderHolder {
        ImageView imageView;
    }

    /**
     * A modal class for profile item
     * {@link RKProfileItem}
     * Contains property of RKProfileItem object
     */
    private class RKProfileItem {

        private int imageResource; // Image resource
        private String name; // Profile name
        private String bio; // Profile bio

        // Profile constructor
        public RKProfileItem(int imageResource, String name, String bio) {
            this.imageResource = imageResource;
            this.name = name;
            this.bio = bio;
        }

        // Getter and setter

        public int getImageResource() {
            return imageResource;
        }

        public void setImageResource(int imageResource) {
            this.imageResource = imageResource;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

    }

    /**
     * An empty class of RKHeaderItem
     * {@link RKHeaderItem}
     * Header item
     */
    private class RKHeaderItem {

    }

    /**
     * An empty class of RKSlokaItem
     * {@link RKSlokaItem}
     * Sloka item
     */
    private class RKSlokaItem {

    }

    /**
     * An empty class of RKCeremonyItem
     * {@link RKCeremonyItem}
     * Ceremony item
     */
    private class RKCeremonyItem {

    }

    /**
     * A class for controlling items that will be shown in the home ListView
     * {@link RKHomeAdapter}
     * Extend BaseAdapter to be an adapter of Home item
     */
    private class RKHomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports the size of data, so the list shows exactly the rows built in onCreateView.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused. Every branch inflates a new layout, so each scroll or
            // notifyDataSetChanged rebuilds the row and runs its setup again, including timers,
            // image loads and animations.
            Object item = data.get(position);

            if (item instanceof RKHeaderItem) { // For header
                // Casts the fragment's context to Activity to reach its LayoutInflater, so the
                // fragment must be hosted by an Activity.
                View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.home_header_item, parent, false);

                ImageView imageView = view.findViewById(R.id.home_header_image_view);

                RelativeLayout overlayLayout = view.findViewById(R.id.overlay_layout);

                LinearLayout countDownLayout = view.findViewById(R.id.count_down_layout);
                TextView dayLabel = view.findViewById(R.id.day_label);
                TextView hourLabel = view.findViewById(R.id.hour_label);
                TextView minuteLabel = view.findViewById(R.id.minute_label);
                TextView secondLabel = view.findViewById(R.id.second_label);
                TextView gettingMarriedLabel = view.findViewById(R.id.getting_married_label);

                RelativeLayout dayLayout = view.findViewById(R.id.day_layout);
                RelativeLayout hourLayout = view.findViewById(R.id.hour_layout);
                RelativeLayout minuteLayout = view.findViewById(R.id.minute_layout);
                RelativeLayout secondLayout = view.findViewById(R.id.second_layout);

                // fit scales the drawable to the view's measured size, and centerCrop trims the
                // edges so the image fills it.
                Picasso.with(getContext())
                        .load(R.drawable.home_header)
                        .centerCrop()
                        .fit()
                        .into(imageView);

                // A new timer is made and started each time the header row is built. It is given
                // the labels and layouts it updates.
                KRWeddingTimer weddingTimer = new KRWeddingTimer(getContext(), countDownLayout, dayLabel, hourLabel,
                        minuteLabel, secondLabel, gettingMarriedLabel, dayLayout, hourLayout, minuteLayout, secondLayout);
                weddingTimer.startTimer();

                // Until KRUtils reports the attending row as viewed (the attending branch below
                // sets this), the header is 120 pixels shorter than the list, so that much of the
                // next row shows. After that it fills the full height. With a list 1800 pixels
                // tall, that is 1680 versus 1800. Before the list is laid out, getHeight() returns
                // 0, so no useful minimum is set.
                if (KRUtils.getAttendingViewed(getContext())) {
                    view.setMinimumHeight(listView.getHeight());
                    imageView.setMinimumHeight(listView.getHeight());
                    overlayLayout.setMinimumHeight(listView.getHeight());
                } else {
                    view.setMinimumHeight(listView.getHeight() - 120);
                    imageView.setMinimumHeight(listView.getHeight() - 120);
                    overlayLayout.setMinimumHeight(listView.getHeight() - 120);
                }

                return view;
            } else if (item instanceof RKSlokaItem) { // For sloka item
                // Static content with nothing to bind.
                View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.home_sloka_item, parent, false);

                return view;
            } else if (item instanceof RKCeremonyItem) { // For ceremony item
                View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.home_ceremony_item, parent, false);

                Button ceremonyButton = view.findViewById(R.id.ceremony_button);
                Button receptionButton = view.findViewById(R.id.reception_button);

                // The fragment handles both buttons in onClick by view id.
                ceremonyButton.setOnClickListener(KRHomeFragment.this);
                receptionButton.setOnClickListener(KRHomeFragment.this);

                return view;
            } else if (item instanceof RKProfileItem) { // For profile item
                final RKProfileItem profile = (RKProfileItem) item;
                View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.home_profile_item, parent, false);

                ImageView imageView = view.findViewById(R.id.profile_image_view);
                TextView nameLabel = view.findViewById(R.id.name_label);
                TextView bioLabel = view.findViewById(R.id.bio_label);

                // The profile image is cropped to the view and passed through
                // KRRoundedTransformation before it is shown.
                Picasso.with(getContext())
                        .load(profile.getImageResource())
                        .centerCrop()
                        .fit()
                        .transform(new KRRoundedTransformation(100, 0))
                        .into(imageView);
                nameLabel.setText(profile.getName());
                bioLabel.setText(profile.getBio());

                // The animation plays again whenever this row is rebuilt, including when it
                // scrolls back into view.
                Animation jump = AnimationUtils.loadAnimation(getContext(), R.anim.hyperspace_jump);
                imageView.startAnimation(jump);

                return view;
            } else if (item instanceof RKAttendingItem) { // For attending item
                // This is the object in data's last slot: the initial empty item until a watcher
                // or editor action swaps in the field attendingItem. Inside this branch the local
                // name hides that field.
                final RKAttendingItem attendingItem = (RKAttendingItem) item;
                View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.attending_item, parent, false);

                final EditText nameField = view.findViewById(R.id.name_field);
                final EditText emailField = view.findViewById(R.id.email_field);
                Button attendingButton = view.findViewById(R.id.attending_button);

                // The text is set before the watchers are attached, so filling the fields does not
                // write back into attendingItem.
                nameField.setText(attendingItem.getName());
                emailField.setText(attendingItem.getEmail());

                nameField.addTextChangedListener(nameTextWatcher);
                emailField.addTextChangedListener(emailTextWatcher);
                attendingButton.setOnClickListener(KRHomeFragment.this);

                nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Pressing Next on the keyboard copies the name. Returning false lets the
                        // keyboard's own action, such as moving focus, still run.
                        if (i == EditorInfo.IME_ACTION_NEXT) {
                            updateInput("name", nameField.getText().toString());
                        }

                        return false;
                    }
                });

                emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Pressing Done copies the email. Returning false keeps the keyboard's
                        // default handling of Done.
                        if (i == EditorInfo.IME_ACTION_DONE) {
                            updateInput("email", emailField.getText().toString());
                        }

                        return false;
                    }
                });

                // Records which field last gained focus, so the field with the same id can be
                // focused again when the row is rebuilt.
                nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            focusedField = nameField;
                        }
                    }
                });

                emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            focusedField = emailField;
                        }
                    }
                });

                if (focusedField != null) {
                    if (focusedField.getId() == nameField.getId()) {
                        nameField.requestFocus();
                    } else if (focusedField.getId() == emailField.getId()) {
                        emailField.requestFocus();
                    }
                }

                // Marks the form as seen through KRUtils; the header branch reads this flag to
                // choose its height the next time it is built.
                KRUtils.setAttendingViewed(getContext());

                return view;
            }

            // Reached only for an item whose class matches none of the branches; the list built in
            // onCreateView holds no such item.
            return null;
        }
        
    }

    /*
     * ======================================== Private functions ========================================
     */

    /**
     * Register the attendee of the wedding reception
     * {@link KRHomeFragment#registerAttendee(String)}
     * Send the attendee data to the server and show a dialog on success
     */
    private void registerAttendee(String entity) {
        // Initialize loading view
        final KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Storing data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f)
                .show();

        // Initialize the network handler
        KRNetworkHandler handler = new KRNetworkHandler(getContext());

        // Set the network service listener for this handler
        KRNetworkHandler.KRNetworkServiceListener listener = new KRNetworkHandler.KRNetworkServiceListener() {
            // Shows a cancellable spinner while the handler sends entity. Every path through both
            // callbacks dismisses it, then either opens the thank-you dialog or shows the same
            // error toast. A reply that arrives after the fragment is detached, when getContext()
            // is null, shows neither.
            @Override
            public void onResponse(String s) {
                try {
                    // A body that is not a JSON object throws JSONException and goes to the catch
                    // block.
                    JSONObject jsonObject = new JSONObject(s);
                    hud.dismiss();
                    // optInt returns 0 when "status" is missing or not a number, so a reply such
                    // as {} also counts as success. Any other number shows the error toast.
                    if (jsonObject.optInt("status") == 0) {
                        openDialog();
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), "Oops, sorry, but we have problem!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    hud.dismiss();
                    e.printStackTrace();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Oops, sorry, but we have problem!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                hud.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Oops, sorry, but we have problem!", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Set the callback listener of this handler
        handler.setNetworkServiceListener(listener);

        // Run the event
        handler.registerAttendee(entity);
    }

    /**
     * Add ceremony event to the calendar
     * {@link KRHomeFragment#addCeremonyEventToCalendar()}
     * Add only 1 day event that happening on ceremony date
     */
    private void addCeremonyEventToCalendar() {
        try {
            // Both ends are parsed in the default time zone and passed as epoch milliseconds,
            // giving 09:00 to 15:00 local time on CEREMONY_DATE.
            Date startDate = dateFormat.parse(CEREMONY_DATE + " 09:00:00");
            Date endDate = dateFormat.parse(CEREMONY_DATE + " 15:00:00");

            // ACTION_INSERT on the events URI opens the calendar app's new-event screen filled in
            // with these extras. The user confirms there, and this code writes nothing to the
            // calendar itself.
            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime())
                    .putExtra(CalendarContract.Events.TITLE, "Adi & Sari Wedding Ceremony")
                    .putExtra(CalendarContract.Events.DESCRIPTION, "The Hindu wedding ceremony")
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, "Jl. Melati No. 12, Example District")
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            startActivity(calendarIntent);
        } catch (ParseException e) {
            // A parse failure only prints the stack trace, and no calendar screen opens.
            e.printStackTrace();
        }

    }

    /**
     * Add reception event to the calendar
     * {@link KRHomeFragment#addReceptionEventToCalendar()}
     * Add only 1 day event that happening on reception date
     */
    private void addReceptionEventToCalendar() {
        try {
            // Same steps as the ceremony helper, with a 19:00 to 21:00 window on RECEPTION_DATE.
            Date startDate = dateFormat.parse(RECEPTION_DATE + " 19:00:00");
            Date endDate = dateFormat.parse(RECEPTION_DATE + " 21:00:00");

            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime())
                    .putExtra(CalendarContract.Events.TITLE, "Adi & Sari Wedding Reception")
                    .putExtra(CalendarContract.Events.DESCRIPTION, "The wedding party")
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, "Example Hall, Example City")
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            startActivity(calendarIntent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open custom dialog to show off some messages
     * {@link KRHomeFragment#openDialog()}
     * Show custom dialog from a 3rd party library called DroidDialog
     */
    private void openDialog() {
        // Does nothing when the fragment has no context, because the builder and the colour
        // lookups both need one.
        if (getContext() != null) {
            new DroidDialog.Builder(getContext())
                    .icon(R.drawable.ic_action_tick)
                    .cancelable(false, false)
                    .title(null)
                    .content("Thank you for planning your presence at our wedding reception. We wait for you! \ud83d\ude0a")
                    .cancelable(true, true)
                    .positiveButton("OKAY", new DroidDialog.onPositiveListener() {
                        @Override
                        public void onPositive(Dialog droidDialog) {
                            droidDialog.dismiss();

                            // Reset the form value
                            attendingItem.setEmail("");
                            attendingItem.setName("");
                            // Puts the cleared field object back in the last slot.
                            // notifyDataSetChanged then rebuilds the attending row from it, which
                            // empties both fields. The setters do not go through the watchers,
                            // because those fire only on edits in the views.
                            data.set(data.size() - 1, attendingItem);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .animation(3)
                    .color(ContextCompat.getColor(getContext(),
                            R.color.colorAccent), ContextCompat.getColor(getContext(),
                            R.color.white), ContextCompat.getColor(getContext(),
                            R.color.colorAccent))
                    .divider(true, ContextCompat.getColor(getContext(), R.color.indigo))
                    .show();
        }
    }

    /**
     * Update RKAttendingItem by changing the value to inputed value by user
     * {@link KRHomeFragment#updateInput(String, String)}
     * Private function to update the value of attendingItem
     */
    private void updateInput(String type, String value) {
        // Only "name" and "email" are handled; any other type changes nothing. Each write also
        // stores the field object in data's last slot, so the next rebuild of the attending row
        // shows the value.
        if (type.equals("name")) {
            attendingItem.setName(value);
            data.set(data.size() - 1, attendingItem);
        } else if (type.equals("email")) {
            attendingItem.setEmail(value);
            data.set(data.size() - 1, attendingItem);
        }
    }

    /**
     * Watches the name field and stores its value in attendingItem
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, one keystroke at a time, so attendingItem already holds the
            // current text when the attending button is pressed, even if no editor action was
            // used.
            attendingItem.setName(editable.toString());
            data.set(data.size() - 1, attendingItem);
        }
    };

    /**
     * Watches the email field and stores its value in attendingItem
     */
    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Works like the name watcher, for the email field. An emptied field stores "", which
            // onClick rejects as blank.
            attendingItem.setEmail(editable.toString());
            data.set(data.size() - 1, attendingItem);
        }
    };

}
