package com.weldanor.utils;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

/**
 * Helpers for text views.
 */
public class EditTextUtils {

    /**
     * Shows the HTML text in the view with its formatting.
     */
    public static void setTextFormHtml(TextView textView, String html) {
        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N)) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }
}
