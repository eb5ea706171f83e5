/*
 * Shows a dialog asking the user to rate the app, with appName filled into the message text; the
 * rate button opens the store page that NavigationUtils builds from the activity's package name.
 */
package com.weldanor.utils.rate;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.R;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;

/**
 * Asks the user to rate the app and opens its page in the store.
 */
public class RateUtils {

    public static void showRateDialog(AppCompatActivity activity, String appName) {
        // The negative button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate)
                .setMessage(activity.getString(R.string.rateText, appName))
                .setPositiveButton(R.string.rate, (dialog, which) ->
                        activity.startActivity(NavigationUtils.getGooglePlayIntent(activity.getPackageName())))
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
