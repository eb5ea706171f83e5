package com.weldanor.utils.user_interface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.UserType;
import com.weldanor.utils.db.embeded.DataBase;

/**
 * The start screen: shows getContentView while the drug database is made ready (copied from the
 * app's assets on the first start), then starts createOnSuccesIntent and closes.
 */
public abstract class AbstractSplashActivity extends AppCompatActivity {

    /**
     * Intent extra: the user is known to be a doctor, so the start question is not asked.
     */
    public static final String DONT_ASK_IS_A_DOCTOR = "DONT_ASK_IS_A_DOCTOR";
    /**
     * Default preference set when the doctor question need not be asked.
     */
    public static final String SHOULD_CHECK_IS_DOCTOR = "OL_SHOULD_CHECK_IS_DOCTOR";

    protected abstract Integer getContentView();

    protected abstract Intent createOnSuccesIntent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        final Context context = getApplicationContext();
        new Thread(() -> {
            DataBase.getInstance(context);
            runOnUiThread(() -> {
                Intent intent = createOnSuccesIntent();
                putAdvertFlag(intent);
                startActivity(intent);
                finish();
            });
        }).start();
    }

    /**
     * For an intent with DONT_ASK_IS_A_DOCTOR: stores that the doctor question is not to be asked
     * and makes the user a doctor.
     */
    public static void putDontAskIsADoctorQuestionFlagAndSetUserADoctor(Context context, Intent intent) {
        if (intent.getBooleanExtra(DONT_ASK_IS_A_DOCTOR, false)) {
            SharedPreferencesUtils.setPreferencesBooleanValue(context, SHOULD_CHECK_IS_DOCTOR, false);
            SharedPreferencesUtils.setUserType(context, UserType.DOCTOR);
        }
    }

    /**
     * Marks the intent to show adverts, unless it already says whether to.
     */
    public static void putAdvertFlag(Intent intent) {
        if (!intent.hasExtra(NavigateActivity.ADVERT_ON)) {
            intent.putExtra(NavigateActivity.ADVERT_ON, true);
        }
    }
}
