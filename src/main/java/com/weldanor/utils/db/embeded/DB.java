package com.weldanor.utils.db.embeded;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldanor.utils.AlertType;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.db.model.Drug;
import com.weldanor.utils.db.model.DrugVersion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Queries on the drug database (DataBase): the app's own SQL through execute, and what the
 * database carries besides drugs: the alert type, the promoted groups, the EAN codes and the
 * adverts.
 */
public class DB {
    /**
     * The advert type under which the database's own adverts are shown.
     */
    public static final String DB_ADVERTS = "DB";

    private static DB instance = null;
    /**
     * Banners read from the database, small (false) and big (true); dropped by reloadAdverts.
     */
    private static final Map<Boolean, Banner> banners = new HashMap<>();

    protected DataBase db;

    public DB(Context context) {
        db = DataBase.getInstance(context);
    }

    public static DB getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DB(context);
        }
        return instance;
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor execute(Context context, String sql) {
        return execute(context, sql, null);
    }

    private Cursor execute(Context context, String sql, String[] args) {
        return DataBase.getInstance(context).getDb().rawQuery(sql, args);
    }

    /**
     * @return the first column of the first row, null when there is no row
     */
    public String executeForString(Context context, String sql) {
        try (Cursor cursor = execute(context, sql)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public DataBase getDb() {
        return db;
    }

    public AlertType getAlertTypeFromDb(Context context) {
        return AlertType.getAlertTypeFromString(DataBase.getInstance(context).getInfo("alert_type"));
    }

    /**
     * @return the version with this EAN code, or null when the database has none
     */
    public DrugVersion findDrugVersionByEan(Context context, String ean) {
        try (Cursor cursor = execute(context, "SELECT v.vid, v.gid, v.name, v.dose, v.box FROM ean JOIN v USING (vid) WHERE ean.code = ?",
                new String[]{ean})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String name = String.format("%s %s, %s", cursor.getString(2), cursor.getString(3), cursor.getString(4));
            return new DrugVersion(cursor.getInt(0), name, new Drug(cursor.getInt(1)));
        }
    }

    /**
     * @return the gids of the promoted groups, shown on top of the drug list
     */
    public Set<Integer> getSpecialGids(Context context) {
        Set<Integer> gids = new HashSet<>();
        try (Cursor cursor = execute(context, "SELECT gid FROM special")) {
            while (cursor.moveToNext()) {
                gids.add(cursor.getInt(0));
            }
        }
        return gids;
    }

    public static void reloadAdverts() {
        synchronized (banners) {
            banners.clear();
        }
    }

    /**
     * @return true when the database's advert type says its own adverts are shown
     */
    public boolean hasDbAdverts(Context context) {
        return DB_ADVERTS.equals(DataBase.getInstance(context).getInfo("advert_type"));
    }

    /**
     * @return the first big or small advert of the database, null when it has none
     */
    public Banner getBanner(Context context, boolean big) {
        synchronized (banners) {
            if (!banners.containsKey(big)) {
                banners.put(big, readBanner(context, big));
            }
            return banners.get(big);
        }
    }

    public Bitmap getBigAdvert(Context context) {
        Banner banner = getBanner(context, true);
        return banner == null ? null : banner.getBitmap();
    }

    private Banner readBanner(Context context, boolean big) {
        try (Cursor cursor = execute(context, "SELECT gid, ourl, image FROM adverts WHERE big = ? ORDER BY id",
                new String[]{big ? "1" : "0"})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            byte[] image = cursor.getBlob(2);
            return new Banner(cursor.getInt(0), cursor.getString(1), BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    }
}
