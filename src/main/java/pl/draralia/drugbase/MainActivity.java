/*
 * Hosts the app's navigation. Before the base activity is created, it compares the alert type
 * stored in preferences with the one the embedded database reports. That comparison decides the
 * launch extras and whether getStartFragment returns the start screen or a drug list. A drug list
 * can open straight on a group or version id carried in the launching intent, as app shortcuts do,
 * and the dynamic shortcuts are rebuilt from the internal database's pinned list when none exist.
 * The barcode and drug history survive recreation through the saved-instance bundle, and a
 * full-screen advert is returned only after the alert-type question has been answered by a doctor.
 */
package pl.draralia.drugbase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.AlertType;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.user_interface.AbstractSplashActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;
import com.draralia.libmedntseries.fragments.InfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import pl.draralia.drugbase.db.InternalDBHelper;
import pl.draralia.drugbase.fragments.DrugListFragment;
import pl.draralia.drugbase.new_api.SplashActivity;
import pl.draralia.drugbase.views.NavigationBarView;

public class MainActivity extends NavigateActivity {

    /**
     * An extra which, when present in the launching intent, makes onCreate finish the activity
     * right after the base setup.
     */
    private static final String CLOSE_KEY = "CLOSE_KEY";
    /**
     * Query template whose %d takes a group id; it is formatted with Utils.PL to get the name used
     * as a shortcut label.
     */
    private static final String SELECT_GROUP_NAME_BY_GID = "SELECT g.name FROM g WHERE gid = %d";
    /**
     * Keys under which onSaveInstanceState stores the barcode and the history map; onCreate and
     * onRestoreInstanceState read them back.
     */
    private static final String BARCODE = "BARCODE";
    private static final String HISTORY = "HISTORY";
    /**
     * Preference key holding the name of the alert type the user last confirmed; getAlertType and
     * setAlertType read and write it.
     */
    public static final String ALERT_TYPE = "OL_ALERT_TYPE";
    public static final String SHOULD_CHECK_IS_DOCTOR = "OL_SHOULD_CHECK_IS_DOCTOR";
    public static final String OPISY = "OPISY";

    /**
     * Insertion-ordered map exposed through getHistory; onSaveInstanceState puts it into the
     * intent extras rather than the saved bundle.
     */
    private final LinkedHashMap<String, DrugVersion> history = new LinkedHashMap<>();
    /**
     * Barcode restored from saved state; onCreate also copies it into the intent's "Barcode"
     * extra.
     */
    private @Nullable
    String barcode;
    /**
     * Drug history kept across recreation under the HISTORY key; restoring replaces the whole map
     * rather than merging into it.
     */
    private HashMap<String, DrugVersion> historyDrugs = new HashMap<>();
    /**
     * Navigation bar created in getMenuView; it is null until then, so onBaseFragmentResume checks
     * it.
     */
    @Nullable
    private NavigationBarView menuView;
    /**
     * Starts true for each new instance; callers change it only through the getter and setter
     * below.
     */
    private boolean shouldAskAboutCameraPermissions = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are written before super.onCreate so they are already in place when
        // the base activity starts. When the alert type has changed, adverts and the close
        // confirmation are switched off for the start screen.
        AbstractSplashActivity.putDontAskIsADoctorQuestionFlagAndSetUserADoctor(this, getIntent());
        AbstractSplashActivity.putAdvertFlag(getIntent());
        if (shouldShowStartScreen()) {
            getIntent().putExtra("ADVERT_ON", false);
            getIntent().putExtra("ASK_BEFORE_CLOSE", false);
        } else {
            getIntent().putExtra("ASK_BEFORE_CLOSE", true);
        }

        super.onCreate(savedInstanceState);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("search_availableYes", false);
        editor.apply();
        Bundle extras = getIntent().getExtras();
        // A CLOSE_KEY extra ends the activity here: after super.onCreate and the preference reset,
        // but before shortcuts or saved state are touched.
        if (extras != null && extras.containsKey(CLOSE_KEY)) {
            finish();
            return;
        }

        // Clears the stored search text so each creation starts with an empty query.
        SharedPreferencesUtils.setPreferencesStringValue(this, "searchText", "");

        // ShortcutManager exists from API 25 (N_MR1). Shortcuts are rebuilt from the pinned list
        // only when the app has no dynamic ones, so existing shortcuts are left untouched.
        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N_MR1)) {
            final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager != null && shortcutManager.getDynamicShortcuts().isEmpty()) {
                createPinned();
            }
        }
        // Restores the barcode and history here as well as in onRestoreInstanceState, and passes
        // the barcode on as the "Barcode" intent extra.
        if (savedInstanceState != null) {
            barcode = savedInstanceState.getString(BARCODE);
            getIntent().putExtra("Barcode", barcode);
            historyDrugs = (HashMap<String, DrugVersion>) savedInstanceState.getSerializable(HISTORY);
        }
    }

    /**
     * jeśli poziom alertu z ustawień jest różny od obecnego to ponownie zapytaj użytkownika
     */
    private boolean shouldShowStartScreen() {
        // With nothing stored, the name of NOT_IN_DB is the default that gets parsed. Enum
        // constants are compared by identity, so any difference from the database value sends the
        // user back to the start screen.
        AlertType previousAlertType = getAlertType();

        AlertType newAlertType = DB.getInstance(this).getAlertTypeFromDb(this);
        Log.d(ALERT_TYPE, String.format("poprzedni: %s, nowy z bazy: %s", previousAlertType, newAlertType));

        return previousAlertType != newAlertType;
    }

    /**
     * Replaces all dynamic shortcuts with one per id in the internal database's pinned string;
     * removing them first keeps ids that are no longer pinned from staying behind.
     */
    private void createPinned() {
        InternalDBHelper db = InternalDBHelper.getInstance(this);
        String pinned = db.getPinned();

        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        if (shortcutManager != null) {
            shortcutManager.removeAllDynamicShortcuts();
        }

        ArrayList<ShortcutInfo> shortcutInfos = createListFromPinned(pinned);
        if (shortcutManager != null) {
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }
    }

    /**
     * Splits a comma-separated id list and skips empty pieces. For "12,,7," split yields "12", "",
     * "7" (trailing empties are dropped), so shortcuts are built for gids 12 and 7. A non-numeric
     * piece makes Integer.valueOf throw NumberFormatException.
     */
    private ArrayList<ShortcutInfo> createListFromPinned(String pinned) {

        ArrayList<ShortcutInfo> resultList = new ArrayList<>();
        ArrayList<String> pinnedGids = new ArrayList<>(Arrays.asList(pinned.split(",")));

        for (int i = 0; i < pinnedGids.size(); i++) {
            if (!pinnedGids.get(i).equals("")) {

                // Each shortcut reopens this activity with the gid and drug name as extras,
                // adverts off and FROM_APP_SHORTCUT set; getStartFragment and onResume read these.
                Intent intent = new Intent(this, getClass());
                Integer gid = Integer.valueOf(pinnedGids.get(i));

                String drugName = getDrugNameByGid(this, gid);

                intent.putExtra("GID_QUERY", gid);
                intent.putExtra("ADVERT_ON", false);
                intent.putExtra("FROM_APP_SHORTCUT", true);
                intent.putExtra("DRUG_NAME", drugName);
                intent.setAction(Intent.ACTION_VIEW);

                // The shortcut id is the prefix string resource followed by the gid, the same form
                // removeShortcut rebuilds in order to delete it.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, String.format(Utils.PL, "%s%d", getString(R.string.shortcutPrefix), gid))
                        .setIntent(intent)
                        .setShortLabel(drugName)
                        .setIcon(Icon.createWithResource(this, R.drawable.go_to_drug))
                        .build();

                resultList.add(shortcutInfo);
            }
        }
        return resultList;
    }

    private String getDrugNameByGid(Context context, Integer gid) {
        // Uses the app's own DB class, not the embedded-library DB imported above.
        return pl.draralia.drugbase.db.DB.getInstance(this).executeForString(context, String.format(Utils.PL, SELECT_GROUP_NAME_BY_GID, gid));
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public void reloadActivityIfThemeIsNew(String url) {
        super.reloadActivityIfThemeIsNew(url);
    }

    /**
     * Publishes a single shortcut for one group. An equal ShortcutInfo already in the manager's
     * list is updated, the new one is appended if other shortcuts exist, and it becomes the only
     * one when the list is empty. Unlike removeShortcut, this does not touch the pinned list in
     * the internal database.
     */
    public void createShorcut(int gid) {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        String drugName = getDrugNameByGid(this, gid);

        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.putExtra("GID_QUERY", gid);
        intent.putExtra("ADVERT_ON", false);
        intent.putExtra("FROM_APP_SHORTCUT", true);

        intent.putExtra("DRUG_NAME", drugName);
        intent.setAction(Intent.ACTION_VIEW);

        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, String.format(Utils.PL, "%s%d", getString(R.string.shortcutPrefix), gid))
                .setIntent(intent)
                .setShortLabel(drugName)
                .setIcon(Icon.createWithResource(this, R.drawable.go_to_drug))
                .build();
        if (shortcutManager != null) {
            try {
                if (shortcutManager.getDynamicShortcuts().contains(shortcutInfo)) {
                    shortcutManager.updateShortcuts(Collections.singletonList(shortcutInfo));
                } else if (!shortcutManager.getDynamicShortcuts().isEmpty()) {
                    shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
                } else {
                    shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcutInfo));
                }

            } catch (IllegalArgumentException e) {
                // The platform throws IllegalArgumentException when the dynamic shortcut limit is
                // exceeded; the user sees a short toast instead of a crash.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.cantAddMoreShortcuts), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the gid from the internal pinned list first, then deletes the shortcut whose id is
     * built the same way as in createShorcut.
     */
    public void removeShortcut(int gid) {
        InternalDBHelper db = InternalDBHelper.getInstance(this);
        db.removePinned(gid);

        String shortcutId = String.format(Utils.PL, "%s%d", getString(R.string.shortcutPrefix), gid);

        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            shortcutManager.removeDynamicShortcuts(Collections.singletonList(shortcutId));
        }
    }

    /**
     * Chooses the first screen; onResume and goBackToStartFragment also call it later. Each call
     * clears the ASK_FOR_UPDATE preference.
     */
    @Override
    protected BaseFragment getStartFragment() {

        Bundle startBundle = new Bundle();
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("ASK_FOR_UPDATE", false);
        editor.apply();

        // When the embedded database has no alert type, an update is started if the device is
        // online; otherwise a dialog asks the user to turn on the internet.
        if (DB.getInstance(this).getAlertTypeFromDb(this) == AlertType.NOT_IN_DB) {

            if (Utils.isNetworkAvailable(this)) {
                SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // The last check time defaults to 0, so the first check always passes the
                // ten-minute gate. Example: last check at 1,000,000 ms and now 1,500,000 ms gives
                // 500,000 < 600,000, so no update runs. The new time is stored before
                // Utils.doUpdate is called.
                long lastCheckInBackgroundTime = preferences.getLong("LAST_CHECK_TIME", 0);
                long now = System.currentTimeMillis();
                Log.d("DB_CHECK", String.format("poprzedni: %s, teraz jest: %s", Utils.STANDARD_DATE_FORMAT.format(lastCheckInBackgroundTime), Utils.STANDARD_DATE_FORMAT.format(now)));

                //Check only if 10 min pass from last check
                if (now - lastCheckInBackgroundTime >= 600000) {
                    SharedPreferences.Editor e = preferences.edit();
                    e.putLong("LAST_CHECK_TIME", now);
                    e.apply();
                    Utils.doUpdate(this, MainActivity.class);
                }
            } else {
                FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(this, getString(com.weldanor.utils.R.string.lookOut), getString(com.weldanor.utils.R.string.TurnOnInternetToUpdateDb), null, Gravity.CENTER);
            }
        }

        // gid stays -1 unless a GID_QUERY extra is present; it is sent with the analytics event
        // for shortcut launches.
        String analyticsData = "";
        int gid = -1;
        boolean isGidQuery = false;
        boolean isVidQuery = false;
        boolean isFromAppShortcut = false;

        if (shouldShowStartScreen()) {
            // Hides the action bar and disables its home button while the start screen is shown.
            if (super.getSupportActionBar() != null) {
                super.getSupportActionBar().hide();
                super.getSupportActionBar().setHomeButtonEnabled(false);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
                getSupportActionBar().setHomeButtonEnabled(false);
            }

            // startBundle is still empty here, so the start screen gets no FROM_UPDATE argument.
            return StartScreenFragment.newInstance(startBundle);
        } else {
            Bundle bundle = getIntent().getExtras();
            DrugListFragment searchFragment;
            if (bundle != null) {
                isGidQuery = bundle.containsKey("GID_QUERY");
                isVidQuery = bundle.containsKey("VID_QUERY");

                if (bundle.containsKey("FROM_APP_SHORTCUT")) {
                    isFromAppShortcut = bundle.getBoolean("FROM_APP_SHORTCUT");
                }
                if (bundle.containsKey("DRUG_NAME")) {
                    analyticsData = bundle.getString("DRUG_NAME");
                }

                if (isGidQuery) {
                    gid = bundle.getInt("GID_QUERY");
                }
            }

            if (isFromAppShortcut) {
                TrackingApplication.trackerEvent("App_Shortcuts", "Wej\u015bcie_W_Lek", analyticsData, gid);
            }

            // A version query takes priority over a group query. bundle is non-null here because
            // isVidQuery is only set when it is, and a missing id defaults to -1.
            if (isVidQuery) {
                int gidQuery = bundle.getInt("GID_QUERY", -1);
                int vidQuery = bundle.getInt("VID_QUERY", -1);
                startBundle.putInt("GID_QUERY", gidQuery);
                startBundle.putInt("VID_QUERY", vidQuery);

                // Each branch navigates to the list itself before returning it.
                searchFragment = DrugListFragment.newInstance(startBundle);
                navigate(searchFragment, NavigationLevel.FIRST);
            } else if (isGidQuery) {
                int gidQuery = bundle.getInt("GID_QUERY", -1);
                startBundle.putInt("GID_QUERY", gidQuery);

                searchFragment = DrugListFragment.newInstance(startBundle);
                navigate(searchFragment, NavigationLevel.FIRST);
            } else {
                // With no query extras, the list opens with an empty argument bundle.
                searchFragment = DrugListFragment.newInstance(new Bundle());
                navigate(searchFragment, NavigationLevel.FIRST);
            }

            return searchFragment;
        }
    }

    @Override
    protected View getMenuView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        // Creates the navigation bar with this activity as its listener and keeps it so
        // onBaseFragmentResume can select tabs.
        menuView = new NavigationBarView(inflater.getContext());
        menuView.setNavigateListener(this);
        if (shouldShowStartScreen()) {
            if (super.getSupportActionBar() != null) {
                super.getSupportActionBar().hide();
                super.getSupportActionBar().setHomeButtonEnabled(false);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
                getSupportActionBar().setHomeButtonEnabled(false);
            }
        }
        return menuView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Obtains the embedded database instance before the resume steps; the returned value is
        // not used.
        DataBase.getInstance(this);
        onBaseFragmentResume();
        closeMenu();
        reloadActivityAfterDBUpdate(this);
        Bundle extras = getIntent().getExtras();
        boolean fromAppShortcut = false;

        // A shortcut launch is handled once: the flag is removed from the intent before
        // getStartFragment rebuilds the screen, so later resumes skip this branch.
        if (extras.containsKey("FROM_APP_SHORTCUT")) {
            fromAppShortcut = extras.getBoolean("FROM_APP_SHORTCUT");
        }

        if (fromAppShortcut) {
            getIntent().removeExtra("FROM_APP_SHORTCUT");
            getStartFragment();
        }
    }

    /**
     * Reads the stored alert type name, falling back to NOT_IN_DB's name when nothing has been
     * saved.
     */
    private AlertType getAlertType() {
        String type = SharedPreferencesUtils.getPreferencesStringValue(this, ALERT_TYPE, AlertType.NOT_IN_DB.name());
        return AlertType.getAlertTypeFromString(type);
    }

    /**
     * StartScreenFragment calls this once the user answers, which makes shouldShowStartScreen
     * return false while the database keeps reporting the same type.
     */
    public void setAlertType(AlertType type) {
        SharedPreferencesUtils.setPreferencesStringValue(this, ALERT_TYPE, type.name());
    }

    @Override
    public void navigate(BaseFragment fragment, NavigationLevel level) {
        // Every fragment shown through this activity gets the activity as its advert filter before
        // the base navigation runs.
        fragment.setOnAdvertFilter(this);
        super.navigate(fragment, level);
    }

    @Override
    public void onBackPressed() {
        boolean consume = false;
        // With an empty back stack and an InfoFragment on top, Back returns to the start fragment
        // instead of leaving the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getActiveFragment() instanceof InfoFragment){
            goBackToStartFragment();
            consume = true;
        }

        if (!consume) {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the start fragment and navigates to it at FIRST level; getSmallAdvert returns null
     * in this class.
     */
    protected void goBackToStartFragment() {
        BaseFragment fragment = getStartFragment();
        navigate(fragment, NavigationLevel.FIRST);
        getSmallAdvert();
    }

    @Override
    public void onBaseFragmentResume() {
        // Selects the tab matching the main fragment's id once the navigation bar exists.
        Integer menuResId = getMainFragmentId();
        if (menuView != null) {
            menuView.selectTab(menuResId);
        }
    }

    @Override
    protected void onAdvertClicked(Banner banner, boolean isBigAdvert) {
        super.onAdvertClicked(banner, isBigAdvert);

        // A banner with gid -1 and an outside URL gets only the base handling; every other banner
        // opens its gid through SplashActivity.
        if (banner.getGid().intValue() == -1 && banner.getOurl() != null) {
            return; // do not open website
        }
        SplashActivity.executeGid(banner.getGid(), MainActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are saved. The history map goes into the intent's "HistoryDrug"
        // extra, not the bundle.
        if (barcode != null) {
            outState.putString(BARCODE, barcode);
        }
        if (historyDrugs != null) {
            outState.putSerializable(HISTORY, historyDrugs);
        }
        if (history != null) {
            getIntent().putExtra("HistoryDrug", history);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each key is checked first, so a missing entry leaves the current value in place.
        if (savedInstanceState.containsKey(BARCODE)) {
            barcode = savedInstanceState.getString(BARCODE);
        }
        if (savedInstanceState.containsKey(HISTORY)) {
            historyDrugs = (HashMap<String, DrugVersion>) savedInstanceState.getSerializable(HISTORY);
        }
    }

    /**
     * Returns the live map, so changes made by callers are what onSaveInstanceState saves.
     */
    public HashMap<String, DrugVersion> getHistoryDrugs() {
        return historyDrugs;
    }

    public LinkedHashMap<String, DrugVersion> getHistory() {
        return history;
    }

    public String getBarcode() {
        return barcode;
    }

    public boolean getShouldAskAboutCameraPermissions() {
        return shouldAskAboutCameraPermissions;
    }

    public void setShouldAskAboutCameraPermissions(boolean shouldAskAboutCameraPermissions) {
        this.shouldAskAboutCameraPermissions = shouldAskAboutCameraPermissions;
    }

    @Nullable
    @Override
    protected View getSmallAdvert() {
        // This activity uses no small advert.
        return null;
    }

    @Nullable
    @Override
    protected View getFullScreenAdvert() {
        AlertType alertType = DB.getInstance(this).getAlertTypeFromDb(this);
        // A full-screen advert is built only when the database knows the alert type, the user has
        // already answered for that type, the ADVERT_ON extra is not false, and the user is marked
        // as a doctor.
        if (alertType != AlertType.NOT_IN_DB &&
                !shouldShowStartScreen() &&
                getIntent().getExtras().getBoolean("ADVERT_ON", true) &&
                FragmentDialogUtil.UserDialog.isDoctor(this)) {
            return advertFromBitmap(DB.getInstance(this).getBigAdvert(this), true);
        }
        return null;
    }
}
