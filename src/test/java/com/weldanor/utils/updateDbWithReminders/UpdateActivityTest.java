/*
 * Tests the database update through UpdateActivity, reached in two ways. The update helper runs
 * the activity from a given intent, waits until it finishes, checks the updated toast and that the
 * stored version grew, and returns the intent it started next. One test removes alert_type from
 * info so that the first MainActivity start launches the update and a second start launches
 * nothing; the update then restarts MainActivity. The other test starts the update from the Info
 * screen, then checks that About shows the date of the new version.
 */
package com.weldanor.utils.updateDbWithReminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.weldanor.utils.db.embeded.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;

/** The drug DB updated from the stand-in, automatically or from the Info screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Runs the UpdateActivity of the intent; returns the activity it starts after the update. */
    private Intent update(Intent intent, int oldVersion) throws Exception {
        // The intent must target UpdateActivity; a null intent or component fails here instead of
        // later.
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // setup runs create, start and resume; the activity finishes only after the update, so the
        // test waits for that.
        StandIn.await(update::isFinishing);
        assertEquals(app.getString(com.weldanor.utils.R.string.dbUpdated), ShadowToast.getTextOfLatestToast());
        // Strictly greater: an unchanged version would mean nothing was applied.
        assertTrue(DataBase.getInstance(app).getVersion(app) > oldVersion);
        return shadowOf(update).getNextStartedActivity();
    }

    @Test
    public void withoutAlertTypeTheStartUpdates() throws Exception {
        int oldVersion = DataBase.getInstance(app).getVersion(app);
        // Without the alert_type row in info, the next MainActivity start launches the update,
        // which check captures.
        DataBase.getInstance(app).getDb().delete("info", "name = ?", new String[]{"alert_type"});
        Intent check = shadowOf(StandIn.main(null)).getNextStartedActivity();
        // the next start within 10 minutes does not check again
        assertNull(shadowOf(StandIn.main(null)).getNextStartedActivity());
        Intent restart = update(check, oldVersion);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void fromInfoThenAboutShowsTheNewerVersion() throws Exception {
        int oldVersion = DataBase.getInstance(app).getVersion(app);
        MainActivity activity = StandIn.main(null);
        activity.findViewById(R.id.bInfo).performClick();
        // idle runs the posted work so the Info screen and its bUpdate button exist before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bUpdate).performClick();
        update(shadowOf(activity).getNextStartedActivity(), oldVersion);

        // A fresh MainActivity is started to read the version after the update.
        MainActivity restarted = StandIn.main(null);
        restarted.findViewById(R.id.bInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        restarted.findViewById(R.id.bAbout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected date is formatted the same way AboutFragment does it, from the version
        // after the update, so the check follows the test locale.
        String date = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(DataBase.getInstance(app).getVersion(app) * 1000L));
        String about = ((TextView) restarted.findViewById(R.id.tvAppVer)).getText().toString();
        assertTrue(about, about.contains(date));
    }
}
