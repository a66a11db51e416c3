/*
 * The constructor keeps the labels and layouts and parses WEDDING_TIME once, and startTimer begins
 * a chain of ticks on the main looper. Each tick recomputes the seconds left from the clock, fills
 * and shows or hides the views, and reports the values to the optional listener. It then schedules
 * the next tick one second later, until no time is left.
 */
package com.selteza.united.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts down each second to the start of the wedding ceremony, in the device's time zone, and
 * writes the days, hours, minutes and seconds left into the given labels. Once the moment has
 * passed, the countdown is hidden and gettingMarriedLabel shows instead.
 */
public class KRWeddingTimer {
    private static final String WEDDING_TIME = "2018-08-16 09:00:00";

    private LinearLayout countDownLayout;
    private TextView dayLabel, hourLabel, minuteLabel, secondLabel, gettingMarriedLabel;
    private RelativeLayout dayLayout, hourLayout, minuteLayout, secondLayout;
    private KRWeddingTimerListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private long weddingTime;

    public interface KRWeddingTimerListener {
        void onValueUpdated(int day, int hour, int minute, int second);
    }

    public KRWeddingTimer(Context context, LinearLayout countDownLayout, TextView dayLabel, TextView hourLabel,
                          TextView minuteLabel, TextView secondLabel, TextView gettingMarriedLabel,
                          RelativeLayout dayLayout, RelativeLayout hourLayout, RelativeLayout minuteLayout,
                          RelativeLayout secondLayout) {
        this.countDownLayout = countDownLayout;
        this.dayLabel = dayLabel;
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
        this.secondLabel = secondLabel;
        this.gettingMarriedLabel = gettingMarriedLabel;
        this.dayLayout = dayLayout;
        this.hourLayout = hourLayout;
        this.minuteLayout = minuteLayout;
        this.secondLayout = secondLayout;
        try {
            // If parsing fails, weddingTime stays 0, so the first tick finds no time left and
            // shows gettingMarriedLabel.
            weddingTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(WEDDING_TIME).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setListener(KRWeddingTimerListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        tick();
    }

    private void tick() {
        // Whole seconds left, truncated; once the moment is reached this is 0 or negative.
        long left = (weddingTime - new Date().getTime()) / 1000;
        if (left <= 0) {
            countDownLayout.setVisibility(View.GONE);
            gettingMarriedLabel.setVisibility(View.VISIBLE);
            return;
        }
        countDownLayout.setVisibility(View.VISIBLE);
        gettingMarriedLabel.setVisibility(View.GONE);

        // Splits the seconds into units: 93784 s gives 1 day, leaving 7384 s for 2 hours and 184 s
        // for 3 minutes and 4 seconds.
        int day = (int) (left / 86400);
        int hour = (int) (left % 86400 / 3600);
        int minute = (int) (left % 3600 / 60);
        int second = (int) (left % 60);
        dayLabel.setText(String.valueOf(day));
        hourLabel.setText(String.valueOf(hour));
        minuteLabel.setText(String.valueOf(minute));
        secondLabel.setText(String.valueOf(second));
        // Leading zero units are hidden: with 0 days, 0 hours and 5 minutes only the minute and
        // second boxes show, while a nonzero day keeps the hour box even at 0 hours.
        dayLayout.setVisibility(day > 0 ? View.VISIBLE : View.GONE);
        hourLayout.setVisibility(day + hour > 0 ? View.VISIBLE : View.GONE);
        minuteLayout.setVisibility(day + hour + minute > 0 ? View.VISIBLE : View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onValueUpdated(day, hour, minute, second);
        }

        // Each tick reads the clock again, so a late post never makes the shown time drift; the
        // chain ends at the early return above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }
}
