/*
 * Starts MainActivity on drug group 1 after deleting the group's rows from table z, opens the
 * description screen and waits until its expandable list shows three groups fetched from the
 * servers that StandIn.start runs. It then opens lxdb_widget in the app's external files folder
 * read-only and expects exactly one Dawkowanie row for the group, which shows the fetched
 * descriptions were stored.
 */
package pl.draralia.drugbase.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.weldanor.utils.db.embeded.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;

/** Online, a group's descriptions from the stand-in, shown and saved for offline use. */
@RunWith(RobolectricTestRunner.class)
public class DrugDescriptionFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void onlineDescriptionIsShownAndSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // none of the group's descriptions on the device: only the server has them
        DataBase.getInstance(app).getDb().delete("z", "gid = 1", null);
        Bundle extras = new Bundle();
        // GID_QUERY makes MainActivity open on group 1, so the description button is on screen
        // right after StandIn.main.
        extras.putInt("GID_QUERY", 1);
        MainActivity activity = StandIn.main(extras);
        activity.findViewById(R.id.descr_btn).performClick();
        StandIn.await(() -> activity.getActiveFragment() instanceof DrugDescriptionFragment);
        ExpandableListView list = activity.findViewById(R.id.elvDescrContents);
        // Each await polls its condition and runs main-thread work between polls, for up to 20
        // seconds, so the network results can reach the adapter.
        StandIn.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);

        File saved = new File(app.getExternalFilesDir(null), "lxdb_widget");
        // try-with-resources closes both the cursor and the database even when the count assertion
        // fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(saved.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT count(*) FROM z WHERE gid = 1 AND caption = 'Dawkowanie'", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
}
