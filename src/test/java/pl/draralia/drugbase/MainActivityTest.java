package pl.draralia.drugbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ListView;

import com.weldanor.utils.AlertType;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import pl.draralia.drugbase.adapters.DrugListAdapter;
import pl.draralia.drugbase.fragments.DrugListFragment;
import pl.draralia.drugbase.fragments.InfoFragmentDraralia;
import pl.draralia.drugbase.fragments.VersionDetailsFragment;
import pl.draralia.drugbase.fragments.VersionsListFragment;
import pl.draralia.drugbase.new_api.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void userAnsweredStartScreen() {
        // The stored alert type equals the sample database's, so no start screen is due.
        SharedPreferencesUtils.setPreferencesStringValue(app, MainActivity.ALERT_TYPE,
                DB.getInstance(app).getAlertTypeFromDb(app).name());
    }

    // The launcher's splash readies the database and goes on to MainActivity.
    @Test
    public void splashStartsMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Screens.settle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Screens.startMain(next).getActiveFragment() instanceof DrugListFragment);
    }

    // A database without an alert type and no network: the dialog asks to turn it on.
    @Test
    public void databaseWithoutAlertTypeOfflineShowsDialog() {
        DataBase.getInstance(app).getDb().execSQL("DELETE FROM info WHERE name = ?", new Object[]{"alert_type"});
        SharedPreferencesUtils.setPreferencesStringValue(app, MainActivity.ALERT_TYPE, AlertType.NOT_IN_DB.name());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity activity = Screens.startMain(null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(com.weldanor.utils.R.string.TurnOnInternetToUpdateDb), shadowOf(dialog).getMessage().toString());
        assertTrue(activity.getActiveFragment() instanceof DrugListFragment);
    }

    // The list has letter sections with the promoted group on top; search filters by name and
    // INN; reset shows everything again.
    @Test
    public void drugListSearchesByNameAndInn() {
        MainActivity activity = Screens.startMain(null);
        DrugListAdapter adapter = ((DrugListFragment) activity.getActiveFragment()).getAdapter();
        ListView list = activity.findViewById(R.id.listViewGroups);
        assertEquals(adapter, list.getAdapter());
        int all = adapter.getCount();
        assertEquals("Fikcylina", adapter.getItem(0).getName());
        assertEquals("*", adapter.getSections()[0].toString());
        List<String> rows = Screens.texts(list);
        assertTrue(rows.toString(), rows.contains("A") && rows.contains("Apsanol"));

        Screens.search(activity, "dol");
        assertEquals(2, adapter.getCount());
        assertEquals("Dolorex", adapter.getItem(0).getName());

        Screens.search(activity, "testazyd");
        assertEquals(1, adapter.getCount());
        assertEquals("Cardiozen Duo", adapter.getItem(0).getName());

        Screens.clickMenu(activity, R.id.resetSearchButt);
        assertEquals(all, adapter.getCount());
    }

    // GID_QUERY opens the group's versions; VID_QUERY also the version's details above them,
    // and back returns to the versions.
    @Test
    public void intentWithGidOrVidOpensDrug() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("GID_QUERY", 2);
        MainActivity activity = Screens.startMain(intent);
        assertTrue(activity.getActiveFragment() instanceof VersionsListFragment);
        assertEquals(NavigationLevel.SECOND, ((BaseFragment) activity.getActiveFragment()).getCurrentLevel(true));

        activity = Screens.startMain(new Intent(app, MainActivity.class).putExtra("VID_QUERY", 101));
        assertTrue(activity.getActiveFragment() instanceof VersionDetailsFragment);
        activity.onBackPressed();
        Screens.settle();
        assertTrue(activity.getActiveFragment() instanceof VersionsListFragment);
        activity.onBackPressed();
        Screens.settle();
        assertTrue(activity.getActiveFragment() instanceof DrugListFragment);
    }

    // A list opened with DRUG_NAME (as the barcode screens do) opens the one group of that
    // name; with two groups of that name it only filters the list.
    @Test
    public void drugNameOpensOrFilters() {
        MainActivity activity = Screens.startMain(null);
        activity.navigate(DrugListFragment.newInstance(drugName("Bolinex")), NavigationLevel.FIRST);
        Screens.settle();
        assertTrue(activity.getActiveFragment() instanceof VersionsListFragment);

        activity.navigate(DrugListFragment.newInstance(drugName("Dolorex")), NavigationLevel.FIRST);
        Screens.settle();
        assertEquals(2, ((DrugListFragment) activity.getActiveFragment()).getAdapter().getCount());
    }

    private static Bundle drugName(String name) {
        Bundle args = new Bundle();
        args.putString("DRUG_NAME", name);
        return args;
    }

    // CLOSE_KEY only closes the activity.
    @Test
    public void closeKeyFinishes() {
        MainActivity activity = Screens.startMain(new Intent(app, MainActivity.class).putExtra("CLOSE_KEY", true));
        assertTrue(activity.isFinishing());
    }

    // A side-menu button opens its screen at the first level and marks its button; back from the
    // info screen returns to the start screen (the list).
    @Test
    public void menuOpensScreenAndMarksItsButton() {
        MainActivity activity = Screens.startMain(null);
        assertFalse(activity.findViewById(R.id.bSearch).isEnabled());
        activity.findViewById(R.id.bInfo).performClick();
        Screens.settle();
        assertTrue(activity.getActiveFragment() instanceof InfoFragmentDraralia);
        assertEquals(NavigationLevel.FIRST, ((BaseFragment) activity.getActiveFragment()).getCurrentLevel(true));
        assertFalse(activity.findViewById(R.id.bInfo).isEnabled());
        assertTrue(activity.findViewById(R.id.bSearch).isEnabled());

        activity.onBackPressed();
        Screens.settle();
        assertTrue(activity.getActiveFragment() instanceof DrugListFragment);
    }

    // Back on the first level asks before closing the app.
    @Test
    public void backOnFirstLevelAsksBeforeClosing() {
        MainActivity activity = Screens.startMain(null);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(activity.isFinishing());
    }
}
