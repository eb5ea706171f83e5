/*
 * The online test waits for the result dialog and then checks three things: a progress dialog
 * appeared on the way, the downloaded SQLite file holds the expected first caption, and OK
 * finishes the activity. The offline test removes the active network before the activity starts.
 */
package pl.draralia.drugbase.new_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;

/** From the app shortcut: the descriptions pack from the stand-in, with progress and the result dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutUpdateDescrActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void downloadsTheDescriptionsPack() throws Exception {
        ShortcutUpdateDescrActivity activity = Robolectric.buildActivity(ShortcutUpdateDescrActivity.class).setup().get();
        // Both checks are needed because ProgressDialog extends AlertDialog; without the second,
        // the wait would stop at the progress dialog.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        boolean progressShown = false;
        // By now the latest dialog is the result, so the progress dialog is looked for among all
        // the dialogs shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) progressShown |= d instanceof ProgressDialog;
        assertTrue(progressShown);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.captionsActual), shadowOf(result).getMessage().toString());
        File pack = new File(activity.getExternalFilesDir(null), "lxdb_widget");
        // The pack is the SQLite file lxdb_widget, opened read-only; the caption with the lowest
        // ix for group 1 must be Wskazania.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(pack.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT caption FROM z WHERE gid = 1 ORDER BY ix", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Wskazania", c.getString(0));
        }
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsAToast() {
        Context app = RuntimeEnvironment.getApplication();
        // The network is removed before the activity is built, and the toast is read right after
        // setup with no waiting, so it is raised while the activity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ShortcutUpdateDescrActivity.class).setup();
        assertEquals(app.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
    }
}
