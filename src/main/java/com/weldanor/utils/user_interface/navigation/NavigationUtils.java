package com.weldanor.utils.user_interface.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldanor.utils.R;

/**
 * Opens other screens and apps: an attachment's text, the "Ceny Leków" app and the store.
 */
public class NavigationUtils {
    private static final String CENY_LEKOW_PACKAGE = "pl.draralia.cenylekow";

    /**
     * Shows the attachment (a drug programme's or an off-label description) as text.
     */
    public static void getAtachment(Context context, String attachment) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.zalacznik)
                .setMessage(attachment)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Opens the drug in "Ceny Leków", with the same extras this app's own start reads.
     * @return false when that app is not installed
     */
    public static boolean navigateToCenyLekow(Context context, int gid, int vid) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(CENY_LEKOW_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.putExtra("GID_QUERY", gid);
        intent.putExtra("VID_QUERY", vid);
        context.startActivity(intent);
        return true;
    }

    public static void displayDownloadCenyLekowDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.findReplacements)
                .setMessage(R.string.installCenyLekow)
                .setPositiveButton(R.string.download, (dialog, which) ->
                        activity.startActivity(getGooglePlayIntent(CENY_LEKOW_PACKAGE)))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public static Intent getGooglePlayIntent(String packageId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
    }
}
