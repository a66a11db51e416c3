package com.selteza.united.utils;

import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class KRUtils {
    private static final String PREFERENCES = "wedding";
    private static final String ATTENDING_VIEWED = "attending_viewed";

    /**
     * Remembers that the RSVP form has been shown.
     */
    public static void setAttendingViewed(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(ATTENDING_VIEWED, true).apply();
    }

    public static boolean getAttendingViewed(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(ATTENDING_VIEWED, false);
    }
}
