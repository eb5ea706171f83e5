/*
 * Asks which kind of user is running the app, based on the alert type the embedded database
 * reports, and records the answer before the main screen is restarted. The PWZ and DOCTOR layouts
 * mark the user as a doctor, and DOCTOR_PATIENT lets two linked checkboxes choose. Any other type
 * is stored at once and MainActivity is restarted without showing a view. The start button saves
 * the alert type through MainActivity, so it stops routing here, and stores the PWZ number when
 * the layout has a field for it. It then either updates and opens the drug list, or restarts
 * MainActivity.
 */
package pl.draralia.drugbase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.AlertType;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.UserType;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import pl.draralia.drugbase.fragments.DrugListFragment;

public class StartScreenFragment extends BaseFragment {

    /**
     * Key under which the entered PWZ text is stored in the OPISY preferences.
     */
    public static String USER_PWZ = "USER_PWZ";
    /**
     * Argument flag; when true, the start button runs an update and opens the drug list in place
     * instead of restarting MainActivity.
     */
    public static String FROM_UPDATE = "FROM_UPDATE";

    public static StartScreenFragment newInstance(Bundle extras) {
        StartScreenFragment f = new StartScreenFragment();
        f.setArguments(extras);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;

        // Resets the user type to NO_TYPE first, so only a branch below or a checkbox sets a real
        // type.
        SharedPreferencesUtils.setUserType(getActivity(), UserType.NO_TYPE);
        AlertType alertType = DB.getInstance(getActivity()).getAlertTypeFromDb(getActivity());

        switch (alertType) {
            case PWZ:
                view = inflater.inflate(R.layout.start_screen_pwz, container, false);
                SharedPreferencesUtils.setUserType(getActivity(), UserType.DOCTOR);
                break;

            case DOCTOR:
                view = inflater.inflate(R.layout.start_screen_doctor, container, false);
                SharedPreferencesUtils.setUserType(getActivity(), UserType.DOCTOR);
                break;

            case DOCTOR_PATIENT:
                view = inflater.inflate(R.layout.start_screen_doctor_patient, container, false);

                final CheckBox iAmDoctor = view.findViewById(R.id.imADoctorCheckbox);
                final CheckBox iAmNotDoctor = view.findViewById(R.id.imNotADoctorCheckbox);

                // "I am a doctor" is checked by default
                iAmDoctor.setChecked(true);
                SharedPreferencesUtils.setUserType(getActivity(), UserType.DOCTOR);
                iAmNotDoctor.setChecked(false);

                // Each box sets the other to the opposite state, and the type follows the state of
                // the box touched, so checking one or unchecking the other stores the same type.
                // Unchanged states fire no callback, which stops the recursion.
                iAmDoctor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    iAmNotDoctor.setChecked(!isChecked);
                    SharedPreferencesUtils.setUserType(getActivity(), isChecked ? UserType.DOCTOR : UserType.PATIENT);
                });

                iAmNotDoctor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    iAmDoctor.setChecked(!isChecked);
                    SharedPreferencesUtils.setUserType(getActivity(), isChecked ? UserType.PATIENT : UserType.DOCTOR);
                });

                break;

            // For any other alert type no question is asked. The type is saved so MainActivity
            // stops showing this screen, the activity is restarted, and returning null leaves the
            // fragment without a view.
            default:
                if (getActivity() != null) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.setAlertType(alertType);
                }
                SharedPreferencesUtils.setPreferencesBooleanValue(getActivity(), MainActivity.SHOULD_CHECK_IS_DOCTOR, false);
                SharedPreferencesUtils.setUserType(getActivity(), UserType.NO_TYPE);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().finish();
                startActivity(intent);
                return null;
        }

        // view is always set at this point, since every case assigns it and the default branch
        // returns.
        if (view != null) {
            final Button startButton = view.findViewById(R.id.imADoctorButton);
            // pwzEditText may be absent from the inflated layout, so it is null-checked before
            // each use.
            final EditText pwz = view.findViewById(R.id.pwzEditText);

            if (pwz != null) {
                pwz.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Enables the button only while the field holds at least 7 characters: 6
                        // keeps it disabled, 7 enables it. Full validation waits for the click.
                        if (pwz.getText().length() < 7) {
                            startButton.setEnabled(false);
                        } else {
                            startButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }

            startButton.setOnClickListener(v -> {

                // The alert type is re-read and saved before the PWZ check, so it is stored even
                // when the check below rejects the input.
                AlertType currentAlertType = DB.getInstance(getActivity()).getAlertTypeFromDb(getActivity());
                if (getActivity() != null) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.setAlertType(currentAlertType);
                }

                Log.d("NEW_USER_TYPE", SharedPreferencesUtils.getUserType(getActivity()).name());

                DB.reloadAdverts();

                SharedPreferences.Editor prefs = getActivity().getSharedPreferences(MainActivity.OPISY, Context.MODE_PRIVATE).edit();

                if (pwz != null) {
                    // An invalid PWZ shows a toast and returns before anything is written to the
                    // OPISY preferences, so the user can correct it and tap again.
                    if (!Util.isPwz(pwz.getText())) {
                        Toast.makeText(getActivity(), getString(com.weldanor.utils.R.string.notValidPwz), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        prefs.putString(USER_PWZ, pwz.getText().toString());
                    }

                }

                // SHOULD_CHECK_IS_DOCTOR is cleared in the OPISY file here, while the default
                // branch clears it through SharedPreferencesUtils.
                prefs.putBoolean(MainActivity.SHOULD_CHECK_IS_DOCTOR, false);
                prefs.apply();

                // Analytics records DOCTOR as USER_TYPE_0 and PATIENT as USER_TYPE_1; any other
                // type sends no event.
                if (SharedPreferencesUtils.getUserType(getActivity()) == UserType.DOCTOR) {
                    TrackingApplication.trackerEvent("Alert", "UserType_Question", "USER_TYPE_0");
                } else if (SharedPreferencesUtils.getUserType(getActivity()) == UserType.PATIENT) {
                    TrackingApplication.trackerEvent("Alert", "UserType_Question", "USER_TYPE_1");
                }

                // The update path stays in the same activity and shows an empty drug list.
                // Otherwise MainActivity is finished and started again, so it re-evaluates which
                // screen to show.
                if (getArguments() != null && getArguments().getBoolean(FROM_UPDATE, false)) {
                    Utils.doUpdate(getActivity());
                    DrugListFragment fragment = DrugListFragment.newInstance(new Bundle());
                    ((NavigateActivity) getActivity()).navigate(fragment, NavigationLevel.FIRST);
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().finish();
                    startActivity(intent);
                }
            });
        }

        return view;
    }

}
