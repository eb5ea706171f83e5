package com.weldanor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldanor.utils.updateDbWithReminders.UpdateActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Common helpers of the library.
 */
public class Utils {

    public static final Locale PL = new Locale("pl", "PL");

    public static final DateFormat STANDARD_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", PL);

    public static boolean isAndroidVersionOrHigher(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // A tablet has a smallest width of at least 600dp; a small tablet (7") is below 720dp.
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSmallTablet(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().smallestScreenWidthDp < 720;
    }

    public static void hideKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Updates the drug database when the server has a newer one; then the launcher activity starts
     * again.
     */
    public static void doUpdate(Context context) {
        doUpdate(context, null);
    }

    /**
     * Updates the drug database when the server has a newer one; then activityToStart (the
     * launcher activity when null) starts again, with the extras of the calling activity.
     */
    public static void doUpdate(Context context, Class<?> activityToStart) {
        Intent intent = new Intent(context, UpdateActivity.class);
        if (context instanceof Activity) {
            intent.putExtras(((Activity) context).getIntent());
        }
        intent.putExtra(UpdateActivity.ACTIVITY_TO_START, activityToStart);
        context.startActivity(intent);
    }

    // Tells where a pinned drug's shortcut is; "Nie pokazuj więcej" stops the tip for good.
    public static void showShortcutTip(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.shortcutTipInfo)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.dontShowItAgain, (dialog, which) ->
                        SharedPreferencesUtils.setPreferencesBooleanValue(context, "DONT_SHOW_SHORTCUT_TIP", true))
                .show();
    }
}
