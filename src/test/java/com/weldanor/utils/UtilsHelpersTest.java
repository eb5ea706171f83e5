/*
 * Checks three helpers: reading an AlertType back from its stored name with a fallback, SqlUtils
 * table and column queries on a real SQLite file, and TextUtils.escapeSigns on mixed markup.
 */
package com.weldanor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsHelpersTest {

    @Test
    public void storedAlertTypeIsReadBackAndUnknownFallsBackToNotInDb() {
        assertEquals(AlertType.DOCTOR_PATIENT, AlertType.getAlertTypeFromString(AlertType.DOCTOR_PATIENT.name()));
        // A name with no matching constant maps to NOT_IN_DB and does not throw.
        assertEquals(AlertType.NOT_IN_DB, AlertType.getAlertTypeFromString("OLD_TYPE"));
    }

    @Test
    public void schemaChecksSeeRealTablesAndColumns() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("schema.db");
        // The databases folder may not exist yet in a fresh test app, so it is made before the
        // file is opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE v (vid INTEGER, gid INTEGER, leaflet TEXT)");
        assertTrue(SqlUtils.isTableExists(db, "v"));
        assertFalse(SqlUtils.isTableExists(db, "z"));
        assertTrue(SqlUtils.isColumnExist(db, "v", "leaflet"));
        assertFalse(SqlUtils.isColumnExist(db, "v", "warns"));
        db.close();
    }

    @Test
    public void escapeSignsKeepsTagsAndEscapesPlainSigns() {
        // Tags such as <b> stay as they are, a bare < and & are escaped, and an already escaped
        // &gt; is not escaped a second time.
        assertEquals("<b>CrCl &lt; 30</b> &amp; &gt;", TextUtils.escapeSigns("<b>CrCl < 30</b> & &gt;"));
    }
}
