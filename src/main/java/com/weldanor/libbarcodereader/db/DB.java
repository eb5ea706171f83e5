/*
 * Static helper that looks up a drug version by EAN code through the embedded database singleton
 * for the given context.
 */
package com.weldanor.libbarcodereader.db;

import android.content.Context;

import com.weldanor.utils.db.model.DrugVersion;

public class DB {

    public static DrugVersion getDrugVersionByEan(Context context, String ean) {
        return com.weldanor.utils.db.embeded.DB.getInstance(context).findDrugVersionByEan(context, ean);
    }
}
