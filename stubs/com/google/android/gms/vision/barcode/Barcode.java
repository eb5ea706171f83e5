// Stand-in for the Mobile Vision client (com.google.android.gms:play-services-vision), whose detector needs
// Google Play services' own module at run time. Only the members called here.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;

    public String displayValue;
    public Point[] cornerPoints = new Point[0];

    /** The smallest rectangle holding the corner points in frame coordinates. */
    public Rect getBoundingBox() {
        Rect box = new Rect();
        for (int i = 0; i < cornerPoints.length; i++) {
            if (i == 0) box.set(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
            else box.union(cornerPoints[i].x, cornerPoints[i].y);
        }
        return box;
    }
}
