/*
 * Turns pixels into dp by dividing by densityDpi/160: at 480 dpi, 300 px gives 100 dp.
 */
package com.weldanor.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Conversions between screen units.
 */
public class GraphicUtils {

    public static float convertPixelsToDp(float px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
