/*
 * Shows a full-screen countdown whose header image is later swapped for a random gallery photo.
 * onCreate loads a bundled header image and makes the status bar transparent. It then builds a
 * KRWeddingTimer from the count-down views, registers this activity as its listener, and downloads
 * the gallery JSON once. The reply fills the photos list with the photos of every gallery, and
 * onValueUpdated picks one at random each time the timer reaches a five-minute mark. Until a
 * download succeeds the list is empty and the bundled header stays.
 */
package com.selteza.united;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selteza.united.model.RKGalleryItem;
import com.selteza.united.model.RKPhoto;
import com.selteza.united.network.KRNetworkHandler;
import com.selteza.united.utils.KRWeddingTimer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KRCountDownActivity extends AppCompatActivity implements KRWeddingTimer.KRWeddingTimerListener {
    private ImageView imageView;
    /**
     * Holds photos from all galleries in JSON order; the network reply fills it and
     * updateBackground reads it.
     */
    private List<RKPhoto> photos = new ArrayList<>();
    private int currentMinute = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);

        // The stable and fullscreen layout flags let the content draw under the status bar, which
        // changeStatusBarColor then makes transparent; both steps are skipped below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Image
        imageView = findViewById(R.id.home_header_image_view);
        Picasso.with(this)
                .load(R.drawable.home_header)
                .centerCrop()
                .fit()
                .into(imageView);
        changeStatusBarColor();

        // Wedding timer
        LinearLayout countDownLayout = findViewById(R.id.count_down_layout);
        TextView dayLabel = findViewById(R.id.day_label);
        TextView hourLabel = findViewById(R.id.hour_label);
        TextView minuteLabel = findViewById(R.id.minute_label);
        TextView secondLabel = findViewById(R.id.second_label);
        TextView gettingMarriedLabel = findViewById(R.id.getting_married_label);
        RelativeLayout dayLayout = findViewById(R.id.day_layout);
        RelativeLayout hourLayout = findViewById(R.id.hour_layout);
        RelativeLayout minuteLayout = findViewById(R.id.minute_layout);
        RelativeLayout secondLayout = findViewById(R.id.second_layout);
        KRWeddingTimer timer = new KRWeddingTimer(
                this, countDownLayout, dayLabel, hourLabel, minuteLabel,
                secondLabel, gettingMarriedLabel, dayLayout, hourLayout, minuteLayout, secondLayout
        );
        timer.startTimer();
        timer.setListener(this);
        // Keeps the display awake while the countdown is on screen.
        countDownLayout.setKeepScreenOn(true);

        // Fetch gallery
        fetchGallery();
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests /app/gallery.json, maps each entry of its galleries array to an RKGalleryItem with
     * Gson, and appends that item's photos. A parse error or network failure shows a short toast.
     * On a parse error the list keeps any photos from entries read before the error.
     */
    private void fetchGallery() {
        KRNetworkHandler netHandler = new KRNetworkHandler(this);
        netHandler.setNetworkServiceListener(new KRNetworkHandler.KRNetworkServiceListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jArray = jsonObject.getJSONArray("galleries");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        RKGalleryItem galleryItem = (new Gson()).fromJson(object.toString(), RKGalleryItem.class);
                        photos.addAll(galleryItem.getPhotos());
                    }
                } catch (JSONException e) {
                    Toast.makeText(KRCountDownActivity.this, "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(KRCountDownActivity.this, "Oops, there is an issue getting the data..", Toast.LENGTH_SHORT).show();
            }
        });
        netHandler.getJson("/app/gallery.json");
    }

    /**
     * Loads a randomly chosen photo URL into the header image; with three photos, nextInt(3)
     * yields 0, 1 or 2. Does nothing while no photos have arrived.
     */
    private void updateBackground() {
        if (photos.size() > 0) {
            Random rand = new Random();
            int pos = rand.nextInt(photos.size());
            RKPhoto photo = photos.get(pos);
            Picasso.with(this)
                    .load(photo.getUrl())
                    .centerCrop()
                    .fit()
                    .into(imageView);
        }
    }

    @Override
    public void onValueUpdated(int day, int hour, int minute, int second) {
        // Fires once per five-minute boundary: minute 25 with second 0 matches, while minute 25
        // with second 1, or minute 24 with second 0, does not.
        if ((minute % 5 == 0) && (second == 0)) {
            updateBackground();
        }
    }
}
