/*
 * Reads the embedded drug database and turns its rows into drug groups, drug versions, prices,
 * indications and exam descriptions. A single shared instance is created through getInstance,
 * which also makes sure the index on g(name) exists. The two drug-version loaders build one SQL
 * query each and map each row through createDrugVersion. They then attach INN details with one
 * batched query over the collected vids and finish in getFullPrices. getFullPrices parses each
 * version's packed price string and resolves its ids against the xs, d and x tables. The group
 * loaders share createDrugGroupFromCursor, which marks repeated names and moves selected groups to
 * the front.
 */
package pl.draralia.drugbase.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SqlUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.embeded.DataBase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.entity.Chpl;
import pl.draralia.drugbase.entity.DrugGroup;
import pl.draralia.drugbase.entity.DrugVersion;
import pl.draralia.drugbase.entity.Indication;
import pl.draralia.drugbase.entity.InnDetails;
import pl.draralia.drugbase.entity.Price;
import pl.draralia.drugbase.entity.Prices;

public class DB extends com.weldanor.utils.db.embeded.DB {

    /**
     * Shared instance, set on the first getInstance call that has a non-null context; createIndex
     * reads it directly.
     */
    private static DB instance = null;
    /**
     * Index 0 is the level name shown for a price entry whose xs id is -1; index 1 replaces it
     * when a version's prices are programme or chemotherapy prices only.
     */
    public static final String[] FULL_PRICES = new String[]{"100%", "CHB"};

    public DB(Context context) {
        super(context);
    }

    /**
     * Lazily creates the shared instance, then runs createIndex on every call. IF NOT EXISTS in
     * that statement makes the repeat calls harmless.
     */
    public static DB getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DB(context);

        }
        createIndex(context);
        return instance;
    }

    /**
     * Only works after the instance exists. It is skipped while the underlying database is closed.
     * Failures are printed and reported through SentryUtils instead of being thrown, so a missing
     * index never blocks loading.
     */
    public static void createIndex(Context context) {
        String query = "CREATE INDEX IF NOT EXISTS IND_MYCOLUMN ON g(name);";
        Log.d("CREATE_INDEX",query);
        Cursor c;
        if(instance.db.getDb()!=null && instance.db.getDb().isOpen()) {
            try {
                c = instance.db.getDb().rawQuery(query, null);
                if (c != null) {
                    // rawQuery only prepares the statement; moving the cursor runs it.
                    c.moveToFirst();
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                SentryUtils.logSentryDefaultError(context, e, "błąd tworzenia indexu", query);
            }
        }
    }

    /**
     * Checks table v for a leaflet column through the DataBase singleton. Both loaders use it to
     * decide whether to select that column.
     */
    public boolean hasLeafletsColumnInDB(Context context){
        return SqlUtils.isColumnExist(DataBase.getInstance(context), "v", "leaflet");
    }


    /**
     * Loads the versions of group gid, or only version vid of that group when vid is not null,
     * sorted by upper-cased name. Column 0 is the vid. The leaflet column is appended only when it
     * exists, so rows have 20 or 21 columns, and createDrugVersion checks the count.
     */
    public ArrayList<DrugVersion> loadDrugs(Context context, int gid, Integer vid) {
        ArrayList<DrugVersion> drugVersionArrayList = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("SELECT v.vid, v.name, g.name, v.dose, v.box, v.kind, g.inn, v.company, v.prices, IFNULL(i.descr, ''), g.atc, IFNULL(xp.name, ''), IFNULL(xp.descr, ''), ");
        query.append("a.descr, v.warns, r.name, vd.dosage_short, vd.dosage_long, GROUP_CONCAT(w.name) as 'warnings', xp.id ");
        if(hasLeafletsColumnInDB(context)){
            query.append(", leaflet ");
        }
        query.append(" FROM v AS v LEFT JOIN g as g on v.gid = g.gid ");
        query.append("LEFT JOIN r ON r.id = v.rid ");
        query.append("LEFT JOIN i as i on i.id = v.iid ");
        query.append("LEFT JOIN xp as xp on xp.id = v.pid ");
        query.append("LEFT JOIN a as a on g.atc = replace(a.code, ' ', '') ");
        query.append("LEFT JOIN vd as vd ON vd.vid = v.vid ");
        // Joins every w row whose id occurs inside the warns text, or every w row when warns is
        // null or empty. The GROUP BY below folds these into one comma-joined name list in column
        // 18.
        query.append("LEFT JOIN w as w ON ((v.warns LIKE '%'||w.id||'%' or v.warns is null or v.warns LIKE '')) ");
        query.append(" WHERE g.gid = ").append(gid);
        if (vid != null) {
            query.append(" AND v.vid=").append(vid);
        }
        query.append(" GROUP BY v.vid ");
        query.append(" ORDER BY UPPER(v.name)");
        // Collects the row vids as comma-separated text for the single fillInn query, for example
        // "12,15," trimmed to "12,15".
        StringBuilder vids = new StringBuilder();
        String finalQuery = query.toString();
        Log.i("LOAD_DRUGS", finalQuery);
        try (Cursor cursor = execute(context, finalQuery)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Indication indication = createIndication(cursor);
                vids.append(cursor.getString(0));
                vids.append(",");
                DrugVersion drugVersion = createDrugVersionFromGid(context, cursor, indication, gid);
                drugVersionArrayList.add(drugVersion);
                cursor.moveToNext();
            }
        }
        // Skipped when no row was read, so fillInn never gets an empty IN list.
        if (vids.length() > 1) {
            vids.deleteCharAt(vids.length() - 1);
            fillInn(context,drugVersionArrayList, vids);
        }
        // Prices are only placeholders until this call parses each version's price string.
        return getFullPrices(context, drugVersionArrayList);
    }


    /**
     * Same mapping as loadDrugs but selected by vid across all groups; a null vid loads every
     * version in the database.
     */
    public ArrayList<DrugVersion> loadDrugVersion(Context context, Integer vid) {
        ArrayList<DrugVersion> drugVersionArrayList = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("SELECT v.gid, v.name, g.name, v.dose, v.box, v.kind, g.inn, v.company, v.prices, IFNULL(i.descr, ''), g.atc, IFNULL(xp.name, ''), IFNULL(xp.descr, ''), ");
        query.append("a.descr, v.warns, r.name, vd.dosage_short, vd.dosage_long, GROUP_CONCAT(w.name) as 'warnings', xp.id ");
        if(hasLeafletsColumnInDB(context)){
            query.append(", leaflet ");
        } else {
            // Keeps the column count fixed at 22 whether or not the leaflet column exists, so
            // createDrugVersion reads column 20 as null when it is absent.
            query.append(", NULL ");
        }
        // Column 0 is the gid, so the vid comes last, as column 21, after the leaflet or its NULL.
        query.append(", v.vid ");
        query.append(" FROM v AS v LEFT JOIN g as g on v.gid = g.gid ");
        query.append("LEFT JOIN r ON r.id = v.rid ");
        query.append("LEFT JOIN i as i on i.id = v.iid ");
        query.append("LEFT JOIN xp as xp on xp.id = v.pid ");
        query.append("LEFT JOIN a as a on g.atc = replace(a.code, ' ', '') ");
        query.append("LEFT JOIN vd as vd ON vd.vid = v.vid ");
        query.append("LEFT JOIN w as w ON ((v.warns LIKE '%'||w.id||'%' or v.warns is null or v.warns LIKE '')) ");
        if (vid != null) {
            query.append(" WHERE v.vid=").append(vid);
        }
        query.append(" GROUP BY v.vid ");
        query.append(" ORDER BY UPPER(v.name)");
        StringBuilder vids = new StringBuilder();
        String finalQuery = query.toString();
        Log.i("LOAD_DRUG_VERSION", finalQuery);
        try (Cursor cursor = execute(context, finalQuery)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Indication indication = createIndication(cursor);
                vids.append(cursor.getString(21));
                vids.append(",");
                DrugVersion drugVersion = createDrugVersionFromVid(context, cursor, indication, cursor.getInt(21));
                drugVersionArrayList.add(drugVersion);
                cursor.moveToNext();
            }
        }
        if (vids.length() > 1) {
            vids.deleteCharAt(vids.length() - 1);
            fillInn(context, drugVersionArrayList, vids);
        }
        return getFullPrices(context, drugVersionArrayList);
    }



    /**
     * Returns all groups that have at least one version and a g_search row, one row per gid. Names
     * whose lowercase form lies between 'a' and 'z' come first, then the rest, each part ordered
     * by ix. Groups whose gid is in chpls appear twice: as special copies at the front and again
     * in place.
     */
    public ArrayList<DrugGroup> loadAllDrugsWithPositioning(Context context, Set<Integer> chpls) {
        ArrayList<DrugGroup> list = new ArrayList<>();
        ArrayList<DrugGroup> special = new ArrayList<>();
        final String finalQuery = "SELECT g.gid, g.name, g.inn, g.atc, g.company, v.kind, availibility, refund, recipe, preg FROM g as g JOIN v as v USING (gid) " +
                " JOIN g_search as g_search USING (gid) GROUP BY gid " +
                " ORDER BY CASE WHEN LOWER(g.name) BETWEEN 'a' AND 'z' THEN 0 ELSE 1 END, ix ";
        Log.i("LOAD_ALL_DRUGS", finalQuery);
        this.createDrugGroupFromCursor(context, chpls, list, special, finalQuery);
        return list;
    }

    public ArrayList<DrugGroup> loadAllFavoritesDrugsWithPositioning(Context context, Set<Integer> chpls) {
        ArrayList<DrugGroup> list = new ArrayList<>();
        ArrayList<DrugGroup> special = new ArrayList<>();
        // The favourites text from InternalDBHelper is put into the IN list as it is, so it must
        // already be a comma-separated id list.
        final String finalQuery = String.format("SELECT g.gid, g.name, g.inn, g.atc, g.company, v.kind, availibility, refund, recipe, preg FROM g as g JOIN v as v USING (gid) JOIN g_search as g_search USING (gid) WHERE gid IN(%s)" +
                " GROUP BY gid " +
                " ORDER BY CASE WHEN LOWER(g.name) BETWEEN 'a' AND 'z' THEN 0 ELSE 1 END, ix", InternalDBHelper.getInstance(context).getFavs());
        Log.i("LOAD_FAV_DRUGS", finalQuery);
        this.createDrugGroupFromCursor(context, chpls, list, special, finalQuery);
        return list;
    }


    /**
     * Consumes the query row by row and appends to the caller's lists. When a row has the same
     * name as the row just before it, both groups are marked withKind. For example, gids 1 and 2
     * both named A and both in chpls give [A1*, A2*, A1, A2], where * marks the special copies and
     * every entry is withKind.
     */
    private void createDrugGroupFromCursor(Context context, Set<Integer> chpls, ArrayList<DrugGroup> list, ArrayList<DrugGroup> special, String finalQuery) {
        try (Cursor cursor = execute(context, finalQuery)) {
            DrugGroup group;
            String lastName = "";
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int gid = cursor.getInt(0);
                group = createDrugGroup(cursor, gid);
                boolean withKind = false;
                // Only neighbouring rows are compared, so equal names are flagged only when the
                // query order places them next to each other.
                if (lastName.equals(group.getName())) {
                    group.setWithKind(true);
                    list.get(list.size() - 1).setWithKind(true);
                    withKind = true;
                }
                list.add(group);
                if (chpls.contains(gid)) {
                    // A separate object is built so that the special flag does not touch the copy
                    // kept in the main list.
                    DrugGroup drugGroup = createDrugGroup(cursor, gid);
                    drugGroup.setSpecial(true);
                    // The previous special copy belongs to the previous list entry only when that
                    // entry's gid is also in chpls, so the check guards special.get.
                    if (withKind && chpls.contains(list.get(list.size() - 2).getId())) {
                        drugGroup.setWithKind(withKind);
                        special.get(special.size() - 1).setWithKind(withKind);
                    }
                    special.add(drugGroup);
                }
                lastName = group.getName();
                cursor.moveToNext();
            }
        }
        // Inserts the special copies before all regular entries, keeping their relative order.
        list.addAll(0, special);
    }

    /**
     * Maps columns 1 to 5 of the group queries. Null inn, atc, company and kind become empty
     * strings, so callers can use them without null checks.
     */
    private DrugGroup createDrugGroup(Cursor cursor, int gid) {
        DrugGroup drugGroup = new DrugGroup(gid, cursor.getString(1));
        String inn = cursor.getString(2);
        if (inn != null) {
            drugGroup.setInn(inn);
        } else {
            drugGroup.setInn("");
        }
        String atc = cursor.getString(3);
        if (atc != null) {
            drugGroup.setAtc(atc);
        } else {
            drugGroup.setAtc("");
        }
        drugGroup.setCompany(StringUtils.defaultString(cursor.getString(4)));
        String kind = cursor.getString(5);
        if (kind != null) {
            drugGroup.setKind(kind);
        } else {
            drugGroup.setKind("");
        }
        return drugGroup;
    }


    /**
     * Builds the indication from xp.id at 19 and the IFNULL-wrapped xp name and description at 11
     * and 12, so name and description are never null.
     */
    private Indication createIndication(Cursor cursor) {
        int iid = cursor.getInt(19);
        String indName = cursor.getString(11);
        String indDescr = cursor.getString(12);
        return new Indication(iid, indName, indDescr);
    }

    /**
     * Used for loadDrugs rows, where column 0 is the vid and the gid comes from the caller.
     */
    private DrugVersion createDrugVersionFromGid(Context context, Cursor cursor, Indication i, int gid) {
        int vid = cursor.getInt(0);
        String name = cursor.getString(1);
        DrugVersion drugVersion = new DrugVersion(vid, name);
        drugVersion.setGid(gid);
        createDrugVersion(context, cursor, i, drugVersion);
        return drugVersion;
    }

    /**
     * Used for loadDrugVersion rows, where column 0 is the gid and the vid was read from column
     * 21.
     */
    private DrugVersion createDrugVersionFromVid(Context context, Cursor cursor, Indication i, int vid) {
        String name = cursor.getString(1);
        DrugVersion drugVersion = new DrugVersion(vid, name);
        drugVersion.setGid(cursor.getInt(0));
        createDrugVersion(context, cursor, i, drugVersion);
        return drugVersion;
    }

    /**
     * Both drug-version queries share these column indexes: 1 to 18 follow the select order, 19 is
     * xp.id and 20 is the optional leaflet. Only column 0 differs: vid in one query, gid in the
     * other, which has the vid at 21. A column added before leaflet shifts every later index here.
     */
    private void createDrugVersion(Context context, Cursor cursor, Indication indication, DrugVersion drugVersion) {
        drugVersion.setGroupName(cursor.getString(2));
        drugVersion.setDose(cursor.getString(3));
        drugVersion.setBox(cursor.getString(4));
        drugVersion.setKind(cursor.getString(5));
        drugVersion.setInn(cursor.getString(6));
        drugVersion.setCompany(cursor.getString(7));
        drugVersion.setPriceString(cursor.getString(8));
        // An empty Prices is set here; getFullPrices replaces it with the parsed one later.
        Prices prices = new Prices();
        drugVersion.setPrices(prices);
        drugVersion.setPricesList(Prices.convert(prices));
        drugVersion.setDescription(cursor.getString(9));
        final String atc = StringUtils.defaultString(cursor.getString(10));
        drugVersion.setAtc(atc);
        final String atcDesc = cursor.getString(13);
        // A missing ATC description, or the literal text "null", is rebuilt from its parts only
        // for combined codes containing "+"; otherwise it stays empty.
        if (atcDesc == null || atcDesc.equals("null")) {
            if (atc.contains("+")) {
                drugVersion.setAtcDescr(createAtcDescriptionForAtcWithPlus(context, atc));
            } else {
                drugVersion.setAtcDescr("");
            }
        } else {
            drugVersion.setAtcDescr(atcDesc);
        }
        if (indication != null) {
            drugVersion.setIndication(indication);
        }
        drugVersion.setWarnsIds(cursor.getString(14));
        drugVersion.setRoad(cursor.getString(15));
        drugVersion.setShortDosage(cursor.getString(16));
        drugVersion.setLongDosage(cursor.getString(17));
        drugVersion.setWarns(cursor.getString(18));
        // Column 20 is read only when the row has more than 20 columns, which covers the loadDrugs
        // query selected without leaflet.
        drugVersion.setLeaflet(cursor.getColumnCount() > 20 ? cursor.getString(20) : null);

    }

    /**
     * Splits at the first "+" and skips one more character after it. For "A01 + B02", indexOf is
     * 4, atc1 is "A01" and atc2 is "B02". Codes are matched with spaces removed. Every matching
     * description is joined with " + " in row order, and the result is empty when nothing matches.
     */
    private String createAtcDescriptionForAtcWithPlus(Context context, String atc) {
        final int indexOf = atc.indexOf("+");
        String atc1 = atc.substring(0, indexOf).trim();
        String atc2 = atc.substring(indexOf + 2).trim();
        final String SELECT_DESCR = "SELECT a.descr FROM a as a WHERE replace(a.code, ' ', '') LIKE '%s' or replace(a.code, ' ', '') LIKE '%s'";
        final String finalQuery = String.format(SELECT_DESCR, atc1.toUpperCase(), atc2.toUpperCase());
        Log.d("ATCDescr", finalQuery);
        String result = "";
        try (Cursor cursor = execute(context, finalQuery)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (result.isEmpty()) {
                    result = cursor.getString(0);
                } else {
                    result = String.format("%s + %s", result, cursor.getString(0));
                }
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Fetches all ingredient rows for the given vid list in one query and appends them to one
     * InnDetails per vid. Each version then gets its entry; versions with no rows get null from
     * SparseArray.get.
     */
    private void fillInn(Context context, List<DrugVersion> drugVersionArrayList, CharSequence indexArray) {
        String finalQuery = "SELECT vm.vid, m.name, m.name_pl, m.name_latin, m.synonym FROM vm, m WHERE m.id=vm.mid AND vm.vid IN (".concat(indexArray.toString()).concat(")");
        Log.d("FILL_INN", finalQuery);
        SparseArray<InnDetails> details = new SparseArray<>();
        try (Cursor cursor = execute(context, finalQuery)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int key = cursor.getInt(0);//vid
                if (details.get(key) == null) {
                    details.put(key, new InnDetails());
                }
                details.get(key).append(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                cursor.moveToNext();
            }
        }
        for (DrugVersion drugVersion : drugVersionArrayList) {
            drugVersion.setInnDetails(details.get(drugVersion.getId()));
        }
    }

    /**
     * Each price string holds groups of four fields separated by "|": xs id, value, d id and x id,
     * with -1 meaning absent. For example, "3|12.50|-1|7" gives xs 3, value "12.50", no d entry
     * and x 7. A string whose field count is not a multiple of four yields no prices at all.
     */
    private ArrayList<DrugVersion> getFullPrices(Context context, ArrayList<DrugVersion> drugVersionArrayList) {
        for (DrugVersion drugVersion : drugVersionArrayList) {
            Prices prices = new Prices();
            String data[] = drugVersion.getPriceString().split("\\|");
            boolean chpl = false;
            boolean full = false;
            ArrayList<Integer> xsIds = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            ArrayList<Integer> dIds = new ArrayList<>();
            ArrayList<Integer> xIds = new ArrayList<>();
            if (data.length % 4 == 0) {
                int pricesCount = data.length / 4;
                for (int i = 0; i < pricesCount; i++) {
                    xsIds.add(Integer.valueOf(data[i * 4]));
                    values.add(data[i * 4 + 1]);
                    dIds.add(Integer.valueOf(data[i * 4 + 2]));
                    xIds.add(Integer.valueOf(data[i * 4 + 3]));
                }
                // Three batched lookups per version replace a query per price entry. Every id
                // except -1 is expected to be found, because the helpers are used without null
                // checks.
                SparseArray<DBKeyValueHelper> xsPricesInfo = getXsPricesInfo(context, xsIds);
                SparseArray<DBKeyValueHelper> dPricesInfo = getDPricesInfo(context, dIds);
                SparseArray<String> xPricesInfo = getXPricesInfo(context, xIds);

                for (int i = 0; i < xsIds.size(); i++) {
                    // description falls back to the d entry when there is no x entry
                    String xDesc = null;
                    String xsName = null;
                    String xsDesc = null;
                    if (xsIds.get(i) == -1) {
                        xsName = FULL_PRICES[0];
                    } else {
                        DBKeyValueHelper helper = xsPricesInfo.get(xsIds.get(i));
                        xsName = helper.getName();
                        xsDesc = helper.getDescription();
                    }

                    String dName = null;
                    if (dIds.get(i) != -1) {
                        DBKeyValueHelper helper = dPricesInfo.get(dIds.get(i));
                        dName = helper.getName();
                        xDesc = helper.getDescription();
                    }

                    // An x description wins over the d description; blank results become empty
                    // strings.
                    if (xIds.get(i) != -1) {
                        xDesc = xPricesInfo.get(xIds.get(i));
                    }
                    if (StringUtils.isBlank(xDesc)) {
                        xDesc = "";
                    }
                    // A d name starting with the programme or chemotherapy text sets chpl; any
                    // other d name, or a refund level without a d name, sets full.
                    if (StringUtils.isNotBlank(dName)) {
                        if (StringUtils.startsWith(dName, context.getString(R.string.drugProgramm)) || StringUtils.startsWith(dName, context.getString(R.string.chemiotherapyText))) {
                            chpl = true;
                        } else {
                            full = true;
                        }
                    } else if (xsIds.get(i) != -1) {
                        full = true;
                    }

                    prices.Insert(new Price(xsName, xsDesc, values.get(i), dName, xDesc));
                }

            }
            //find 100%
            if (chpl && !full) {
                for (int i = 0; i < prices.Size(); i++) {
                    if (prices.Get(i) != null) {
                        String xsName = prices.Get(i).getXsName();

                        if (FULL_PRICES[0].equals(xsName)) {
                            prices.Get(i).setXsName(FULL_PRICES[1]);
                        }
                    }
                }
            }
            drugVersion.setPrices(prices);
            drugVersion.setPricesList(Prices.convert(prices));
        }
        return drugVersionArrayList;


    }

    /**
     * Maps x ids to their descriptions. The id list comes from Arrays.toString with the brackets
     * removed, for example "[7, 9]" becomes "7, 9".
     */
    private SparseArray<String> getXPricesInfo(Context context, ArrayList<Integer> xIds) {
        final String query = String.format("SELECT id, descr FROM x WHERE id IN (%s)", removeBrackets(Arrays.toString(xIds.toArray())));
        Log.d("getXPricesInfo", query);
        SparseArray<String> result = new SparseArray<>();
        try (Cursor cursor = execute(context, query)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.put(cursor.getInt(0), cursor.getString(1));
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Maps d ids to name and description pairs for the d columns of the price entries.
     */
    private SparseArray<DBKeyValueHelper> getDPricesInfo(Context context, ArrayList<Integer> dIds) {
        final String query = String.format("SELECT id, name, descr FROM d WHERE id IN (%s)", removeBrackets(Arrays.toString(dIds.toArray())));

        Log.d("getDPricesInfo", query);

        SparseArray<DBKeyValueHelper> result = new SparseArray<>();
        try (Cursor cursor = execute(context, query)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String desc = cursor.getString(2);
                result.put(id, new DBKeyValueHelper(name, desc));
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Maps xs ids to name and description pairs used for the refund level name and description.
     */
    private SparseArray<DBKeyValueHelper> getXsPricesInfo(Context context, ArrayList<Integer> xsIds) {
        final String query = String.format("SELECT id, name, descr FROM xs WHERE id IN (%s)", removeBrackets(Arrays.toString(xsIds.toArray())));
        Log.d("getXsPricesInfo", query);
        SparseArray<DBKeyValueHelper> result = new SparseArray<>();
        try (Cursor cursor = execute(context, query)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String desc = cursor.getString(2);
                result.put(id, new DBKeyValueHelper(name, desc));
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Drops the first and last character, which are the brackets that Arrays.toString adds.
     */
    private String removeBrackets(String arr) {
        return arr.substring(1, arr.length() - 1);
    }

    /**
     * True only when z has at least one row for the group. A null or non-numeric count result
     * gives false.
     */
    public boolean hasDrugDescription(Context context, Object drugId) {
        boolean exist = false;
        String query = "SELECT COUNT(ix) FROM z WHERE gid=".concat(drugId.toString());
        Log.d("DRUG_DESCR", query);
        String count = executeForString(context, query);
        if (count != null && StringUtils.isNumeric(count)) {
            exist = Integer.parseInt(count) > 0;

        }
        return exist;
    }

    /**
     * Lists one Chpl per distinct combination as judged by Chpl.equals, from indication
     * descriptions left-joined to versions and groups. The list is sorted by drug name with a
     * Utils.PL collator at SECONDARY strength, which ignores case but not accents. Pairs with a
     * null element compare as equal.
     */
    public ArrayList<Chpl> getChplsForDrugsWithText(Context context) {
        String finalQuery = "select descr, g.name, g.gid from i left join v on (v.iid=i.id) left join g on (g.gid=v.gid)";
        Log.d("CHPLS",finalQuery);
        try (Cursor cursor = execute(context, finalQuery)) {
            ArrayList<Chpl> chpls = new ArrayList<>();
            // The cursor starts before the first row, so moveToNext alone visits every row.
            while (cursor.moveToNext()) {
                Chpl chpl = new Chpl(cursor.getInt(2), cursor.getString(1), cursor.getString(0));
                if (!chpls.contains(chpl)) {
                    chpls.add(chpl);
                }
            }
            Collator col = Collator.getInstance(Utils.PL);
            col.setStrength(Collator.SECONDARY);
            Collections.sort(chpls, (chpl1, chpl2) -> {
                if (chpl1 != null && chpl2 != null) {
                    return col.compare(chpl1.getDrugName(), chpl2.getDrugName());
                }
                return 0;
            });
            return chpls;
        }
    }

    /**
     * Delegates to the parent class's shared instance, not to this one, and returns its model
     * type.
     */
    public com.weldanor.utils.db.model.DrugVersion getDrugVersionByEan(Context context, String ean) {
        return com.weldanor.utils.db.embeded.DB.getInstance(context).findDrugVersionByEan(context, ean);
    }

    /**
     * Returns one Examination per description row, ordered by exam id and then by description ix.
     * An exam with several descriptions therefore appears several times with the same id and name.
     */
    public final ArrayList<Examination> findExams(Context context){
        final String finalQuery = "SELECT e.id, e.name,d.examination_id, d.descr FROM mobile_examination_descr d, mobile_examination e WHERE d.examination_id=e.id ORDER BY e.id, d.ix";
        Log.d("FIND_EXAMS",finalQuery);
        ArrayList<Examination> result = new ArrayList<>();
        try(Cursor c = execute(context, finalQuery)){
            c.moveToFirst();
            while(!c.isAfterLast()){
                Examination e = new Examination();
                e.setId(c.getInt(0));
                e.setName(c.getString(1));
                e.setExaminationId(c.getInt(2));
                e.setDescr(c.getString(3));
                result.add(e);
                c.moveToNext();
            }
        }
        return result;
    }
}
