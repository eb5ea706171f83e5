package pl.draralia.drugbase.fragments.barcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldanor.utils.user_interface.enums.NavigationLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;
import pl.draralia.drugbase.entity.DrugVersion;
import standin.Servers;

/** An unknown barcode reported with its optional name; the stand-in takes it, or refuses a malformed one. */
@RunWith(RobolectricTestRunner.class)
public class SendBarcodeFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static MainActivity send(String code) {
        MainActivity activity = StandIn.main(null);
        Bundle args = new Bundle();
        args.putString("DRUG_NAME", code);
        LinkedHashMap<String, DrugVersion> history = new LinkedHashMap<>();
        // The code maps to no DrugVersion, like a scanned code with no drug; when OK reopens the
        // scanner, this entry fills the oldest row, drawn in red.
        history.put(code, null);
        args.putSerializable("HistoryDrug", history);
        activity.navigate(SendBarcodeFragment.newInstance(args), NavigationLevel.SECOND);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.optionalDrugName)).setText("Nowy lek");
        activity.findViewById(R.id.codeSendButton).performClick();
        return activity;
    }

    @Test
    public void theReportReachesTheServer() throws Exception {
        MainActivity activity = send("5909999000099");
        assertEquals("5", ((TextView) activity.findViewById(R.id.firstLetterSend)).getText().toString());
        assertEquals("9", ((TextView) activity.findViewById(R.id.thirteenthLetterSend)).getText().toString());
        // ProgressDialog is itself an AlertDialog, so the wait passes over the progress shown
        // while sending and stops at the dialog that comes after it.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.thanks), shadowOf(thanks).getTitle().toString());
        List<String> reports = Servers.reports("ean_post");
        // The newest ean_post report is taken as this send's; its body must hold the code and the
        // typed name as JSON fields.
        String last = reports.get(reports.size() - 1);
        assertTrue(last, last.contains("\"ean\":\"5909999000099\"") && last.contains("\"name\":\"Nowy lek\""));
        // it went over https
        assertTrue(ShadowLog.getLogsForTag("SEND_BARCODES_URL").get(0).msg.startsWith("https://api.drugdata.example/"));
        // OK reopens the scanner with the reported code among its history rows
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getActiveFragment() instanceof com.weldanor.libbarcodereader.fragments.BarcodeCaptureFragment);
        Button row = activity.findViewById(com.weldanor.libbarcodereader.R.id.oldestDrug);
        assertEquals("5909999000099", row.getText().toString());
        assertEquals(activity.getColor(R.color.red_for_buttons), row.getCurrentTextColor());
    }

    @Test
    public void aRefusedReportShowsAToast() throws Exception {
        MainActivity activity = send("590999900009X");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
    }
}
