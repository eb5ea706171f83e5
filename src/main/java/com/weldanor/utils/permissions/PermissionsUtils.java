package com.weldanor.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions asked for by a fragment.
 */
public class PermissionsUtils {

    /**
     * Asks the fragment for those of the permissions not granted yet; the answer comes back to its
     * onRequestPermissionsResult with the request code. When all are granted, onGranted (if any) runs.
     */
    public static void checkPermissionForFragment(Context context, List<String> permissions, int requestCode,
            Runnable onGranted, Fragment fragment) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }
}
