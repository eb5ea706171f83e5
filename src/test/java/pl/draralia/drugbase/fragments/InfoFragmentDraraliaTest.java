/*
 * askForDescriptions starts MainActivity, opens Info and taps the descriptions button, which
 * leaves its confirmation dialog open. The first test confirms it and waits until the latest
 * dialog is neither the question nor a progress dialog. It then checks that a progress dialog was
 * shown along the way, reads the result message and expects lxdb_widget to exist. The second test
 * confirms with an AsyncTask executor that drops every task, leaves Info, then pauses and stops
 * the activity and expects the latest dialog to be closed.
 */
package pl.draralia.drugbase.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;

/** From the Info screen: asked, then the descriptions pack from the stand-in with progress and the result. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentDraraliaTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The main screen, Info, then the descriptions button: its question is open. */
    private static MainActivity askForDescriptions() {
        MainActivity activity = StandIn.main(null);
        activity.findViewById(R.id.bInfo).performClick();
        // Each click only posts work, so idling the main looper lets the screen switch and the
        // dialog appear before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bDescr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void downloadsTheDescriptionsPack() throws Exception {
        MainActivity activity = askForDescriptions();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.getDescriptionsAlertText), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // ProgressDialog extends AlertDialog, so while the download runs the latest dialog is the
        // progress one. Excluding both it and the question leaves only the result dialog.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        boolean progressShown = false;
        // The progress dialog is usually closed by this point, so the record of every shown dialog
        // is searched to prove it appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) progressShown |= d instanceof ProgressDialog;
        assertTrue(progressShown);
        assertEquals(activity.getString(R.string.captionsActual),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(activity.getExternalFilesDir(null), "lxdb_widget").exists());
    }

    // Info left during the download, and the app stopped before the cancelled task ends.
    @Test
    public void leavingDuringTheDownloadCancelsIt() throws Exception {
        MainActivity activity = askForDescriptions();
        // The executor receives each task and discards it, so the confirmed download stays pending
        // for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the download never starts
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bSearch).performClick();
        // Runs the transaction at once, so Info is already replaced before the activity is paused
        // and stopped.
        activity.getSupportFragmentManager().executePendingTransactions();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever dialog the confirmed download opened last must no longer be showing once the
        // activity has stopped.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
