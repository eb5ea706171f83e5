/*
 * Checks how MainActivity shows adverts for each user type and advert setting. Before each test,
 * the alert type held in the database is stored in preferences under MainActivity.ALERT_TYPE. Each
 * test sets the user type, starts MainActivity through Screens.startMain and inspects the full
 * screen, small and AdMob advert containers. Some tests instead click an advert and check which
 * activity starts next.
 */
package pl.draralia.drugbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.UserType;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.model.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database's adverts for a doctor, advert clicks, and the AdMob banner. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void userAnsweredStartScreen() {
        SharedPreferencesUtils.setPreferencesStringValue(app, MainActivity.ALERT_TYPE,
                DB.getInstance(app).getAlertTypeFromDb(app).name());
    }

    /**
     * The generic findViewById result is taken as a ViewGroup, so an id whose view is not a
     * ViewGroup fails with a cast error.
     */
    private static ViewGroup view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void fullScreenAdvertOnlyForDoctorsWithAdvertsOn() {
        SharedPreferencesUtils.setUserType(app, UserType.DOCTOR);
        MainActivity doctor = Screens.startMain(null);
        ViewGroup big = view(doctor, com.weldanor.utils.R.id.fullScreenAdvert);
        assertEquals(View.VISIBLE, big.getVisibility());
        // A doctor with adverts on gets exactly one view in the full screen advert container.
        assertEquals(1, big.getChildCount());
        // the database type of adverts: MainActivity gives no small advert, so its place is hidden
        assertEquals(View.GONE, view(doctor, com.weldanor.utils.R.id.llAdvert).getVisibility());

        // ADVERT_ON false in the start intent leaves the full screen container empty even for a
        // doctor.
        Intent off = new Intent(app, MainActivity.class).putExtra("ADVERT_ON", false);
        assertEquals(0, view(Screens.startMain(off), com.weldanor.utils.R.id.fullScreenAdvert).getChildCount());

        // A patient gets no full screen advert either.
        SharedPreferencesUtils.setUserType(app, UserType.PATIENT);
        assertEquals(0, view(Screens.startMain(null), com.weldanor.utils.R.id.fullScreenAdvert).getChildCount());
    }

    @Test
    public void clickOnAdvertOpensItsDrug() {
        SharedPreferencesUtils.setUserType(app, UserType.DOCTOR);
        MainActivity activity = Screens.startMain(null);
        ViewGroup big = view(activity, com.weldanor.utils.R.id.fullScreenAdvert);
        // Clicking the one full screen advert hides its container and restarts MainActivity for
        // the advert's drug.
        big.getChildAt(0).performClick();

        assertEquals(View.GONE, big.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The expected id is the database banner's gid; the default -1 makes a missing GID_QUERY
        // extra fail.
        assertEquals((int) DB.getInstance(app).getBanner(app, true).getGid(), next.getIntExtra("GID_QUERY", -1));
    }

    @Test
    public void clickOnWebAdvertWithoutDrugDoesNothing() {
        MainActivity activity = Screens.startMain(null);
        // A banner with gid -1 and only a web address starts no activity.
        activity.onAdvertClicked(new Banner(-1, "https://api.drugdata.example/", null), false);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void admobBannerWhenDatabaseCarriesNoAdverts() {
        // advert_type ADMOB in the info table switches MainActivity to an AdMob banner; the
        // finally block sets DB back even when an assertion fails.
        DataBase.getInstance(app).getDb().execSQL("UPDATE info SET value = 'ADMOB' WHERE name = 'advert_type'");
        try {
            MainActivity activity = Screens.startMain(null);
            ViewGroup admob = view(activity, com.weldanor.utils.R.id.adMobAdvert);
            assertEquals(View.VISIBLE, admob.getVisibility());
            assertTrue(admob.getChildAt(0) instanceof AdView);
            // With AdMob, the database's small advert place stays hidden.
            assertEquals(View.GONE, view(activity, com.weldanor.utils.R.id.llAdvert).getVisibility());
        } finally {
            DataBase.getInstance(app).getDb().execSQL("UPDATE info SET value = 'DB' WHERE name = 'advert_type'");
        }
    }
}
