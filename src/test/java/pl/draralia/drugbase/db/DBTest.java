/*
 * Runs the app's DB queries and checks what they load: the positioned drug list, a group's
 * versions with INN, ATC, availability and prices, versions by id, product characteristics texts,
 * examinations and price labels. Two tests change the embedded SQLite database inside a
 * transaction that is never marked successful, so endTransaction rolls the change back and later
 * tests see the original schema and rows. labels renders a price list as label:value pairs, so a
 * whole list is compared as one string.
 */
package pl.draralia.drugbase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;

import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.model.Price;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.draralia.drugbase.entity.Chpl;
import pl.draralia.drugbase.entity.DrugGroup;
import pl.draralia.drugbase.entity.DrugVersion;
import pl.draralia.drugbase.new_api.Utils;

/**
 * The app's queries on the shipped sample databases.
 */
@RunWith(RobolectricTestRunner.class)
public class DBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DB db = DB.getInstance(app);

    @Test
    public void drugListStartsWithPromotedGroups() {
        // getSpecialGids supplies the promoted group ids, and loadAllDrugsWithPositioning places
        // those groups ahead of the rest.
        List<DrugGroup> list = db.loadAllDrugsWithPositioning(app, db.getSpecialGids(app));
        assertEquals(13, list.size());
        assertTrue(list.get(0).isSpecial());
        assertEquals("Fikcylina", list.get(0).getName());
        assertEquals("Apsanol", list.get(1).getName());
        assertTrue(list.get(4).isWithKind() && list.get(5).isWithKind());
        assertEquals("5-Nitrofikcyna", list.get(12).getName());
    }

    @Test
    public void groupVersionsHaveInnAtcAvailabilityAndPrices() {
        List<DrugVersion> versions = db.loadDrugs(app, 1, null);
        assertEquals(3, versions.size());
        DrugVersion v = versions.get(0);
        assertEquals("eksampamol", v.getInnDetails().getNamePl());
        assertEquals("exampamolum", v.getInnDetails().getNameLatin());
        assertEquals("Exampamol (przykładowy kod)", v.getAtcDescr());
        assertEquals("ulotki\\apsanol-500.pdf", v.getLeaflet());
        // drugAvailableKeyWithDescription returns a key and its text together, so both are
        // compared at once as a list.
        assertEquals(Arrays.asList("2000001", "Dostępny w aptekach"), Arrays.asList(Utils.drugAvailableKeyWithDescription(v)));
        // The prices come in the order 100%, 50%, R. The 50% entry at index 1 carries the
        // indication name checked next.
        assertEquals("[100%:12.5, 50%:6.25, R:3.2]", labels(v.getPricesList()));
        assertEquals("Wymyślone nadciśnienie tętnicze", v.getPricesList().get(1).getdName());
        DrugVersion duo = db.loadDrugs(app, 3, null).get(0);
        assertEquals("Wymyślopryle (przykładowy kod) + Testazydy (przykładowy kod)", duo.getAtcDescr());
        assertEquals("wymyślopril + testazyd", duo.getInnDetails().getNamePl());
    }

    @Test
    public void versionsLoadedByIdHaveTheirIdsAndInn() {
        DrugVersion v = db.loadDrugVersion(app, 101).get(0);
        assertEquals(1, v.getGid());
        assertEquals("eksampamol", v.getInnDetails().getNamePl());
        List<DrugVersion> all = db.loadDrugVersion(app, null);
        // A null id loads every version, 18 here. The first one is 1201 although 101 exists, so
        // the list is not in ascending id order.
        assertEquals(18, all.size());
        assertEquals(1201, all.get(0).getId());
        assertEquals("nitrofikcyna", all.get(0).getInnDetails().getNamePl());
    }

    @Test
    public void groupWithoutAtcLoadsItsVersions() {
        SQLiteDatabase sql = DataBase.getInstance(app).getDb();
        // The transaction is never set successful, so endTransaction in finally rolls the UPDATE
        // back even when an assertion fails.
        sql.beginTransaction();
        try {
            sql.execSQL("UPDATE g SET atc = NULL WHERE gid = ?", new Object[]{11});
            DrugVersion v = db.loadDrugs(app, 11, null).get(0);
            // A NULL atc comes back as empty strings for both the code and the description, not as
            // null.
            assertEquals("", v.getAtc());
            assertEquals("", v.getAtcDescr());
        } finally {
            sql.endTransaction();
        }
    }

    /** What the platform checks before it passes a bundle on: no loaded entity claims a file descriptor. */
    @Test
    public void loadedEntitiesPassInABundle() {
        // The list covers each kind of entity the app loads: every Chpl with text and, for each
        // version, its INN details, its price container and each price in it.
        ArrayList<Parcelable> entities = new ArrayList<>(db.getChplsForDrugsWithText(app));
        for (DrugVersion v : db.loadDrugVersion(app, null)) {
            entities.add(v.getInnDetails());
            entities.add(v.getPrices());
            for (int i = 0; i < v.getPrices().Size(); i++) {
                entities.add(v.getPrices().Get(i));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("entities", entities);
        assertFalse(bundle.hasFileDescriptors());
    }

    @Test
    public void chplTextsAndExaminations() {
        List<Chpl> chpls = db.getChplsForDrugsWithText(app);
        assertEquals("5-Nitrofikcyna", chpls.get(0).getDrugName());
        assertEquals("Apsanol", chpls.get(1).getDrugName());
        assertEquals("Objawowe leczenie wymyślonego bólu głowy i gorączki u dorosłych.", chpls.get(1).getDescr());
        List<Examination> exams = db.findExams(app);
        assertEquals(3, exams.size());
        assertEquals("Morfologia (przykład)", exams.get(0).getName());
        assertEquals("Wynik po jednym dniu (przykład).", exams.get(1).getDescr());
    }

    @Test
    public void priceLabelsAndPaymentLevels() {
        // only a drug programme or chemotherapy price: the full price is "CHB"
        assertEquals("[CHB:4500.0, B:0.0]", labels(db.loadDrugs(app, 9, null).get(0).getPricesList()));
        assertEquals("[CHB:3200.0, B:0.0]", labels(db.loadDrugs(app, 9, null).get(1).getPricesList()));
        List<Price> prices = new ArrayList<>(db.loadDrugs(app, 6, null).get(0).getPricesList());
        // Reversing first means the final order 100%, B, C must come from RefundComparator and not
        // from the order the prices were loaded in.
        Collections.reverse(prices);
        Collections.sort(prices, Price.RefundComparator.instance());
        assertEquals("[100%:25.0, B:0.0, C:0.0]", labels(prices));
        Price noData = db.loadDrugVersion(app, 1001).get(0).getPricesList().get(0);
        // X is not a number, so getValue yields 0 while getValueOryginal keeps the raw text.
        assertEquals("X", noData.getValueOryginal());
        assertEquals(0, noData.getValue(), 0);
    }

    @Test
    public void databaseWithoutLeafletsStillLoadsDrugs() {
        SQLiteDatabase sql = DataBase.getInstance(app).getDb();
        sql.beginTransaction();
        try {
            // With the column gone, hasLeafletsColumnInDB reports false, and versions still load
            // with a null leaflet instead of failing. The rollback in finally restores the column.
            sql.execSQL("ALTER TABLE v DROP COLUMN leaflet");
            assertFalse(db.hasLeafletsColumnInDB(app));
            assertNull(db.loadDrugs(app, 1, null).get(0).getLeaflet());
        } finally {
            sql.endTransaction();
        }
    }

    /**
     * Renders each price as its label, a colon and its double value, for example 100%:12.5, and
     * List.toString joins them as [a, b].
     */
    private static String labels(List<Price> prices) {
        List<String> out = new ArrayList<>();
        for (Price p : prices) {
            out.add(p.getPriceLabel() + ":" + p.getValue());
        }
        return out.toString();
    }
}
