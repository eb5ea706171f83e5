/*
 * Each test writes an alert type into the embedded database's info table, starts MainActivity
 * through Screens.startMain and checks that the start screen appears before driving its controls.
 * With PWZ the number is validated before the button proceeds, with DOCTOR the button alone
 * proceeds, and with DOCTOR_PATIENT two check boxes choose the user type. goOn clicks the start
 * button, expects the activity to be finishing, runs the intent it launched as a new MainActivity
 * and expects the drug list there; the stored user type and PWZ are then read back.
 */
package pl.draralia.drugbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weldanor.utils.AlertType;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.UserType;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.draralia.drugbase.fragments.DrugListFragment;

// The start screen for the database's alert type stores the user type and goes on to the list.
@RunWith(RobolectricTestRunner.class)
public class StartScreenFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity startWithAlertType(AlertType type) {
        // The row named alert_type is updated before startMain, so the screen the activity opens
        // already reflects the chosen type.
        DataBase.getInstance(app).getDb().execSQL("UPDATE info SET value = ? WHERE name = ?", new Object[]{type.name(), "alert_type"});
        MainActivity activity = Screens.startMain(null);
        assertTrue(activity.getActiveFragment() instanceof StartScreenFragment);
        return activity;
    }

    /** Clicks the start button; the restarted MainActivity shows the drug list. */
    private void goOn(MainActivity activity) {
        activity.findViewById(R.id.imADoctorButton).performClick();
        assertTrue(activity.isFinishing());
        // The click finishes this activity and launches another. getNextStartedActivity returns
        // that intent, and startMain runs it as a fresh activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(Screens.startMain(next).getActiveFragment() instanceof DrugListFragment);
    }

    @Test
    public void pwzIsCheckedBeforeGoingOn() {
        MainActivity activity = startWithAlertType(AlertType.PWZ);
        EditText pwz = activity.findViewById(R.id.pwzEditText);
        // 5425741 differs from the accepted 5425740 only in its last digit, so it is refused: a
        // toast appears and the activity does not finish.
        pwz.setText("5425741");
        activity.findViewById(R.id.imADoctorButton).performClick();
        assertEquals(app.getString(com.weldanor.utils.R.string.notValidPwz), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        pwz.setText("5425740");
        goOn(activity);
        assertEquals(UserType.DOCTOR, SharedPreferencesUtils.getUserType(app));
        // The PWZ goes to the OPISY preferences file under USER_PWZ, separately from the user type
        // that SharedPreferencesUtils reads.
        assertEquals("5425740", app.getSharedPreferences(MainActivity.OPISY, Context.MODE_PRIVATE).getString(StartScreenFragment.USER_PWZ, null));
    }

    @Test
    public void doctorConfirms() {
        goOn(startWithAlertType(AlertType.DOCTOR));
        assertEquals(UserType.DOCTOR, SharedPreferencesUtils.getUserType(app));
    }

    @Test
    public void doctorOrPatientChooses() {
        MainActivity activity = startWithAlertType(AlertType.DOCTOR_PATIENT);
        ((CheckBox) activity.findViewById(R.id.imNotADoctorCheckbox)).setChecked(true);
        // The two boxes exclude each other, so checking one clears the other.
        assertFalse(((CheckBox) activity.findViewById(R.id.imADoctorCheckbox)).isChecked());
        goOn(activity);
        assertEquals(UserType.PATIENT, SharedPreferencesUtils.getUserType(app));
    }

    // Unchecking the checked box stores the other type, the one the boxes then show.
    @Test
    public void uncheckingTheDoctorBoxChoosesPatient() {
        MainActivity activity = startWithAlertType(AlertType.DOCTOR_PATIENT);
        ((CheckBox) activity.findViewById(R.id.imADoctorCheckbox)).setChecked(false);
        assertTrue(((CheckBox) activity.findViewById(R.id.imNotADoctorCheckbox)).isChecked());
        // Nothing is clicked here: unchecking the box alone stores PATIENT.
        assertEquals(UserType.PATIENT, SharedPreferencesUtils.getUserType(app));
    }
}
