/*
 * Loads the story JSON into a list and reloads it on a pull-down. onCreateView wires the swipe
 * listener and the adapter, then calls fetchStory with the progress dialog shown. A pull-down
 * calls fetchStory again without the dialog, since the swipe spinner already shows progress.
 * fetchStory empties the shared data list and asks KRNetworkHandler for the JSON. Its listener
 * runs on the main thread, refills data with one Gson-parsed RKStoryItem per entry and then tells
 * the adapter; both reply paths dismiss the dialog and stop the swipe spinner.
 */
package com.selteza.united.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
 * The couple's story, a row each from the "stories" array of /app/story.json. Swipe down to
 * reload.
 */
public class KRStoryFragment extends Fragment {
    private ListView listView;
    private RKStoryAdapter adapter;
    /**
     * Shared by the network callback, which fills it, and the adapter, which reads it on every
     * getCount and getView.
     */
    private List<RKStoryItem> data = new ArrayList<>();
    private SwipeRefreshLayout swipeContainer;

    public KRStoryFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_layout, container, false);

        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchStory(false);
            }
        });
        // The refresh spinner cycles through these four colours.
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        listView = view.findViewById(R.id.list_view);
        adapter = new RKStoryAdapter();
        listView.setAdapter(adapter);

        fetchStory(true);
        return view;
    }

    private void fetchStory(boolean showProgressHUD) {
        // Emptying the list and notifying first makes the old rows vanish while the new request
        // runs.
        data.clear();
        adapter.notifyDataSetChanged();
        // The dialog is built on every call but only shown for the first load; both callbacks
        // still call dismiss on it.
        final KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Downloading story data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f);
        if (showProgressHUD) {
            hud.show();
        }
        KRNetworkHandler netHandler = new KRNetworkHandler(getContext());
        // The listener is set before getJson because KRNetworkHandler drops replies that arrive
        // while no listener is set.
        netHandler.setNetworkServiceListener(new KRNetworkHandler.KRNetworkServiceListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jArray = new JSONObject(response).getJSONArray("stories");
                    // A later reply replaces an earlier one, and stories read before a bad entry
                    // are shown.
                    data.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each entry is turned back into a string and mapped by Gson onto
                        // RKStoryItem's fields. An entry that is not an object makes getJSONObject
                        // throw, which ends the loop.
                        data.add((new Gson()).fromJson(jArray.getJSONObject(i).toString(), RKStoryItem.class));
                    }
                } catch (JSONException e) {
                    // A reply can arrive after the fragment is detached, when getContext() is null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
                // This runs after both success and a parse error, so whatever was read is shown
                // and the spinners stop either way.
                adapter.notifyDataSetChanged();
                hud.dismiss();
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(String error) {
                // Same guard as in onResponse: the failure can arrive after the fragment has left
                // its activity.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
                swipeContainer.setRefreshing(false);
            }
        });
        netHandler.getJson("/app/story.json");
    }

    /**
     * One story entry. The field names are the JSON keys that Gson maps.
     */
    private class RKStoryItem {
        private String title;
        private String description;
        private String image;
    }

    private class RKStoryAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RKStoryItem item = data.get(position);
            // A new row is inflated on each call, and getContext() is cast to Activity to reach
            // its layout inflater.
            View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.story_list_item, parent, false);
            ImageView imageView = view.findViewById(R.id.image_view);
            TextView titleLabel = view.findViewById(R.id.title_label);
            TextView descriptionLabel = view.findViewById(R.id.description_label);

            // centerCrop with fit scales the picture to fill the image view's measured size and
            // crops the overflow.
            Picasso.with(getContext())
                    .load(item.image)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .fit()
                    .into(imageView);
            titleLabel.setText(item.title);
            descriptionLabel.setText(item.description);
            return view;
        }
    }
}
