/*
 * Runs the missing-drug report from end to end. It opens MainActivity, builds its options menu,
 * taps noDrugButt and waits until SendNoItemFragment is the active screen. It fills the name and
 * email fields and taps send. It then waits for the thanks dialog and checks that the newest
 * noitem report recorded by Servers holds type DRUG and the typed name.
 */
package com.weldanor.libsendnoitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.StandIn;
import standin.Servers;

/** A drug missing from the DB, reported from the drug list's menu; the stand-in takes it. */
@RunWith(RobolectricTestRunner.class)
public class SendNoItemFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void theMissingDrugReachesTheServer() throws Exception {
        MainActivity activity = StandIn.main(null);
        // the options menu as the window makes it, then a tap on its item
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        // onCreatePanelMenu fills the menu through the activity's own menu code, so the item id
        // exists before it is tapped.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        menu.performIdentifierAction(pl.draralia.drugbase.R.id.noDrugButt, 0);
        StandIn.await(() -> activity.getActiveFragment() instanceof SendNoItemFragment);
        ((EditText) activity.findViewById(R.id.newDrugName)).setText("Zmyślonol 5 mg");
        ((EditText) activity.findViewById(R.id.newDrugEmail)).setText("lekarz@example.com");
        activity.findViewById(R.id.newDrugButton).performClick();

        // ProgressDialog is a subclass of AlertDialog, so the wait passes over the progress dialog
        // and stops only at the dialog shown after sending.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(pl.draralia.drugbase.R.string.thanks), shadowOf(thanks).getTitle().toString());
        List<String> reports = Servers.reports("noitem");
        // Only the newest report is checked; it is the one this send produced, and earlier entries
        // are ignored.
        String last = reports.get(reports.size() - 1);
        // The body is matched by JSON fragments, so the order of its fields does not matter; the
        // report itself is the failure message.
        assertTrue(last, last.contains("\"type\":\"DRUG\"") && last.contains("\"name\":\"Zmyślonol 5 mg\""));
    }
}
