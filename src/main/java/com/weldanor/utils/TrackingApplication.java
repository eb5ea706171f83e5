/*
 * Each call formats one line at info level under the TRACKER tag; nothing is sent elsewhere.
 */
package com.weldanor.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The application class. Analytics events and screens are written to the log; the analytics
 * service itself is outside the app.
 */
public class TrackingApplication extends Application {

    private static final String TAG = "TRACKER";

    public static void trackerEvent(String category, String action) {
        Log.i(TAG, String.format("event %s / %s", category, action));
    }

    public static void trackerEvent(String category, String action, String label) {
        Log.i(TAG, String.format("event %s / %s / %s", category, action, label));
    }

    public static void trackerEvent(String category, String action, String label, long value) {
        // Only this form formats with the Polish locale, so the number comes out the same whatever
        // the device locale.
        Log.i(TAG, String.format(Utils.PL, "event %s / %s / %s = %d", category, action, label, value));
    }

    public static void trackScreen(Context context, Object screen) {
        // The screen's simple class name is the default name, so a SendNoItemFragment logs as
        // SendNoItemFragment. The screen must not be null.
        trackScreen(context, screen, screen.getClass().getSimpleName());
    }

    public static void trackScreen(Context context, Object screen, String name) {
        Log.i(TAG, String.format("screen %s (%s) in %s", name, screen.getClass().getName(), context.getPackageName()));
    }
}
