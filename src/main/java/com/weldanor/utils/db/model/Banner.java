package com.weldanor.utils.db.model;

import android.graphics.Bitmap;

/**
 * An advert carried by the drug database: its image, the drug group it opens (-1 for none) and an
 * optional web address.
 */
public class Banner {
    private final Integer gid;
    private final String ourl;
    private final Bitmap bitmap;

    public Banner(Integer gid, String ourl, Bitmap bitmap) {
        this.gid = gid;
        this.ourl = ourl;
        this.bitmap = bitmap;
    }

    public Integer getGid() {
        return gid;
    }

    public String getOurl() {
        return ourl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
