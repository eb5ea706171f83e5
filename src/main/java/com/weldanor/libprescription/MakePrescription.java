/*
 * Sets up the prescription button for one drug by setting its icon and label, then giving the
 * image and its text one shared click handler. On click, the package named by
 * R.string.app_for_prescription is looked up. If it can be launched, the drug's gid and vid go
 * along as extras; otherwise a dialog offers to open that package in the store.
 */
package com.weldanor.libprescription;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.utils.user_interface.navigation.NavigationUtils;

/**
 * The "write a prescription" button: it hands the drug over to the prescription app, or offers
 * that app in the store when it is not installed.
 */
public class MakePrescription {

    public static void navigateToRecipesView(ImageView button, TextView descr, Activity activity, int gid) {
        // Without a version, -1 is passed as VID_QUERY.
        navigateToRecipesView(button, descr, activity, gid, -1);
    }

    public static void navigateToRecipesView(ImageView button, TextView descr, Activity activity, int gid, int vid) {
        button.setImageResource(R.drawable.ic_biala_wystaw_recepte_117_88);
        descr.setText(com.weldanor.utils.R.string.makePrescription);
        View.OnClickListener listener = v -> {
            String app = activity.getString(com.weldanor.utils.R.string.app_for_prescription);
            // getLaunchIntentForPackage gives null when the package is not installed or has no
            // launcher activity, and that null selects the store dialog.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app);
            if (intent != null) {
                intent.putExtra("GID_QUERY", gid);
                intent.putExtra("VID_QUERY", vid);
                activity.startActivity(intent);
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(com.weldanor.utils.R.string.makePrescription)
                        .setMessage(com.weldanor.utils.R.string.installPrescription)
                        .setPositiveButton(com.weldanor.utils.R.string.download, (dialog, which) ->
                                activity.startActivity(NavigationUtils.getGooglePlayIntent(app)))
                        .setNegativeButton(com.weldanor.utils.R.string.no, null)
                        .show();
            }
        };
        button.setOnClickListener(listener);
        descr.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
