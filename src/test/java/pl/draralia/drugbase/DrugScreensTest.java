/*
 * Robolectric tests that drive MainActivity's drug screens over the sample database by tapping
 * views and reading what they show. Before each test a stored user type lets the drug list open at
 * once, and setup waits until that list has rows. The await helpers idle the main looper between
 * short sleeps so background loads can post their results, and every click helper settles
 * afterwards. The row, position, openGroup and openDetails helpers build rows from the lists'
 * adapters and tap them to move from the drug list to a group's versions and a version's card.
 * Several tests first change the shared database with SQL, and tests that add favourites remove
 * them again.
 */
package pl.draralia.drugbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draralia.libmedntseries.fragments.RecommendedFragment;
import com.draralia.libmedntseries.recommended.RecommendedItemDraralia;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.user_interface.fragments.AboutFragment;
import com.weldanor.utils.user_interface.fragments.ExplainsFragment;
import com.weldanor.utils.user_interface.fragments.SimpleViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.entity.DrugGroup;
import pl.draralia.drugbase.entity.DrugVersion;
import pl.draralia.drugbase.fragments.DrugDescriptionFragment;
import pl.draralia.drugbase.fragments.DrugListFragment;
import pl.draralia.drugbase.fragments.FavouritiesDrugsFragment;
import pl.draralia.drugbase.fragments.VersionDetailsFragment;
import pl.draralia.drugbase.fragments.VersionsListFragment;
import pl.draralia.drugbase.utils.DescrUtil;
import pl.draralia.drugbase.views.PriceDetailsView;
import pl.draralia.drugbase.views.PricesDetailsView;
import pl.draralia.drugbase.views.PricesView;

/**
 * The drug screens on the sample database, from the drug list MainActivity starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugScreensTest {
    /**
     * Built anew for each test in start; active() reads the current fragment from it.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // The user type was declared before, so the drug list opens at once.
        SharedPreferencesUtils.setPreferencesStringValue(RuntimeEnvironment.getApplication(), "OL_ALERT_TYPE", "DOCTOR_PATIENT");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once the drug list's adapter has at least one row, so tests can look up
        // rows by position at once.
        await(R.id.listViewGroups);
    }

    private static void settle() {
        // The condition is never true, so this always runs all 30 rounds of idling and 20 ms
        // sleeps, then one final idle.
        await(() -> false, 30);
    }

    /** Runs posted and background work until done holds (at most 10 s). */
    private static void await(BooleanSupplier done, int rounds) {
        // The condition is checked before each round, so one that already holds costs no sleep;
        // the sleeps give background threads time, and idling the main looper runs the results
        // they post.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs work posted during the last sleep. Running out of rounds does not fail here; the
        // caller's own assertions report it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(int listId) {
        // Holds once the active fragment has a view whose list has an adapter with at least one
        // row. The view is cast to ListView, so the id must name a ListView.
        await(() -> active() != null && active().getView() != null
                && ((ListView) active().getView().findViewById(listId)).getAdapter() != null
                && ((ListView) active().getView().findViewById(listId)).getAdapter().getCount() > 0, 500);
    }

    private Fragment active() {
        return activity.getActiveFragment();
    }

    private View row(int listId, int position) {
        // Asks the adapter for a new row with no view to reuse, so the row is newly built with the
        // listeners that getView sets, not the row on screen.
        ListView list = active().getView().findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private int position(int listId, String name) {
        // The list's items are read as DrugGroup or, failing that, as DrugVersion. The first item
        // with a matching name wins, and an absent name raises an AssertionError that carries it.
        ListAdapter adapter = ((ListView) active().getView().findViewById(listId)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String itemName = item instanceof DrugGroup ? ((DrugGroup) item).getName() : ((DrugVersion) item).getName();
            if (name.equals(itemName)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Settling lets fragment changes and the loads they start finish before the caller checks
        // the result.
        settle();
    }

    /** The drug list row of this group, tapped: its versions list. */
    private View openGroup(String name) {
        // Taps the row's llRow view, not the row itself, which opens the group.
        click(row(R.id.listViewGroups, position(R.id.listViewGroups, name)), R.id.llRow);
        assertTrue(active() instanceof VersionsListFragment);
        await(R.id.listViewDrugs);
        return active().getView();
    }

    /** The version of the group, tapped: its details. */
    private View openDetails(String name, int vid) {
        openGroup(name);
        // The versions are matched by adapter item id, so vid must be one of the group's version
        // ids; the scan has no upper bound.
        ListView versions = active().getView().findViewById(R.id.listViewDrugs);
        int i = 0;
        while (versions.getAdapter().getItemId(i) != vid) {
            i++;
        }
        // The version row itself carries the click that opens the details.
        row(R.id.listViewDrugs, i).performClick();
        settle();
        assertTrue(active() instanceof VersionDetailsFragment);
        // The card counts as loaded once the prices view has at least one child.
        await(() -> ((PricesDetailsView) active().getView().findViewById(R.id.pdvPrices)).getChildCount() > 0, 500);
        return active().getView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private AlertDialog dialog() {
        // The latest dialog shown in the test, cast to AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void clickDialog(int which) {
        // which is one of AlertDialog's button constants, such as BUTTON_POSITIVE.
        dialog().getButton(which).performClick();
        settle();
    }

    // A recycled row of a version without a dose shows none.
    @Test
    public void groupShowsVersionsWithPricesAndInnLanguages() {
        // Clears the dose of version 103 in the database before the group's adapter loads it.
        DB.getInstance(activity).getDb().getDb().execSQL("UPDATE v SET dose = '' WHERE vid = 103");
        View page = openGroup("Apsanol");
        ListView versions = page.findViewById(R.id.listViewDrugs);
        assertEquals(3, versions.getAdapter().getCount());
        View row = row(R.id.listViewDrugs, 0);
        assertEquals("Apsanol", text(row, R.id.drugName));
        assertTrue(((PricesView) row.findViewById(R.id.pvPrices)).getChildCount() > 0);
        assertEquals("exampamol", text(row, R.id.inn));
        // Passes row 0's view back in as the view to reuse for row 2, so the assertion checks that
        // the dose shown for row 0 is cleared, not kept.
        assertEquals("", text(versions.getAdapter().getView(2, row, versions), R.id.dose));
        ((Spinner) row.findViewById(R.id.sInn)).getOnItemSelectedListener().onItemSelected(null, null, 1, 1);
        assertEquals("eksampamol", text(row(R.id.listViewDrugs, 0), R.id.inn));
    }

    @Test
    public void innTapFiltersTheListByIt() {
        openGroup("Apsanol");
        // Tapping the INN goes back to the drug list, filtered to the groups with that INN; the
        // filter arrives later, so the next line waits for three rows.
        click(row(R.id.listViewDrugs, 0), R.id.inn);
        assertTrue(active() instanceof DrugListFragment);
        await(() -> ((ListView) active().getView().findViewById(R.id.listViewGroups)).getCount() == 3, 500);
        ListAdapter groups = ((ListView) active().getView().findViewById(R.id.listViewGroups)).getAdapter();
        assertEquals(3, groups.getCount());
        for (int i = 0; i < groups.getCount(); i++) {
            assertEquals("exampamol", ((DrugGroup) groups.getItem(i)).getInn());
        }
    }

    @Test
    public void indicationTapShowsItsDescription() {
        openGroup("Apsanol");
        click(row(R.id.listViewDrugs, 0), R.id.indic);
        // The dialog's message is the text of the indication shown on the row.
        assertEquals("Lek wydawany na receptę (przykład).", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void versionDetailsShowTheDrugCard() {
        View card = openDetails("Apsanol", 101);
        assertEquals("X01AA01:  Exampamol (przykładowy kod)", text(card, R.id.atc));
        assertEquals("exampamol (ENG)", text(card, R.id.inn));
        assertEquals("eksampamol (PL)", text(card, R.id.inn2));
        assertEquals("exampamolum (ŁAC)", text(card, R.id.inn3));
        assertEquals("Dostępny w aptekach", text(card, R.id.tvAvailibility));
        assertEquals("doustnie", text(card, R.id.tvRoad));
        assertEquals("Rp", text(card, R.id.indic_sign));
        assertTrue(text(card, R.id.description).startsWith("Objawowe leczenie"));
        // Version 101 has three prices, and each becomes one child of the prices view.
        assertEquals(3, ((PricesDetailsView) card.findViewById(R.id.pdvPrices)).getChildCount());
    }

    @Test
    public void programmePriceHasCaptionAndAttachment() {
        View card = openDetails("Immunozyl", 901);
        PricesDetailsView prices = card.findViewById(R.id.pdvPrices);
        List<String> labels = new ArrayList<>();
        PriceDetailsView programme = null;
        for (int i = 0; i < prices.getChildCount(); i++) {
            PriceDetailsView price = (PriceDetailsView) prices.getChildAt(i);
            labels.add(text(price, R.id.tvPriceLabel));
            // The programme price is the one whose attachment button shows. If none shows,
            // programme stays null and the checks below fail.
            if (price.findViewById(R.id.bAttachment).getVisibility() == View.VISIBLE) {
                programme = price;
            }
        }
        // Sorted so the assertion does not depend on the order the prices are laid out in.
        Collections.sort(labels);
        assertEquals("[B, CHB]", labels.toString());
        assertTrue(text(programme, R.id.tvCaption).startsWith("Program lekowy"));
        assertEquals("bezpłatny", text(programme, R.id.tvPriceValue));
        click(programme, R.id.bAttachment);
        assertEquals("B.999", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void replacementsOpenTheOtherAppOrItsStorePage() {
        View card = openDetails("Apsanol", 101);
        click(card, R.id.findReplacements);
        // With no launcher for the other app, the dialog's positive button opens that app's store
        // page.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=pl.draralia.cenylekow", shadowOf(activity).getNextStartedActivity().getDataString());

        installLauncher("pl.draralia.cenylekow");
        // Once the other app has a launcher, the same tap starts it at once, with the group and
        // version ids as extras, and no dialog is answered.
        click(card, R.id.findReplacements);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("pl.draralia.cenylekow", started.getComponent().getPackageName());
        assertEquals(1, started.getIntExtra("GID_QUERY", 0));
        assertEquals(101, started.getIntExtra("VID_QUERY", 0));
    }

    private void installLauncher(String pkg) {
        // Registers a MAIN/LAUNCHER activity for the package in the shadow package manager, so the
        // app finds it as installed.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void prescriptionHandsTheDrugOver() {
        // Installed before the card opens, so the card shows the prescription button.
        installLauncher("pl.draralia.recepta");
        View card = openDetails("Bolinex", 201);
        assertEquals(View.VISIBLE, card.findViewById(R.id.prescriptionButtonCardView).getVisibility());
        assertEquals("Wystaw receptę", text(card, R.id.makePrescriptionDescr));
        click(card, R.id.makePrescription);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("pl.draralia.recepta", started.getComponent().getPackageName());
        assertEquals(2, started.getIntExtra("GID_QUERY", 0));
        assertEquals(201, started.getIntExtra("VID_QUERY", 0));
    }

    // Descriptions from the local copy; reading it leaves the main database open.
    @Test
    public void descriptionSectionsComeFromTheLocalCopy() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Kept from before the descriptions are read, so the last assertion can check that this
        // same database is still open.
        SQLiteDatabase main = DB.getInstance(activity).getDb().getDb();
        click(openGroup("Apsanol"), R.id.descr_btn);
        assertTrue(active() instanceof DrugDescriptionFragment);
        View screen = active().getView();
        ExpandableListView sections = screen.findViewById(R.id.elvDescrContents);
        // The sections load in the background, so the checks wait for at least one group.
        await(() -> sections.getExpandableListAdapter().getGroupCount() > 0, 500);
        assertEquals("Apsanol", text(screen, R.id.tvName));
        assertEquals(3, sections.getExpandableListAdapter().getGroupCount());
        assertEquals("Dawkowanie", sections.getExpandableListAdapter().getGroup(0));
        assertTrue(main.isOpen());
    }

    // With 53 MB or less free, stored descriptions are still read.
    @Test
    public void storedDescriptionIsReadWithLittleFreeSpace() {
        // Read while storage is still mounted; the same folder is used for the stats and the
        // database file below.
        File dir = activity.getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With external storage unmounted, the description is the empty string.
        assertEquals("", DescrUtil.getDescr(activity, 2));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for this folder, so the free-space check sees the small amount
        // named in the comment above.
        ShadowStatFs.registerStats(dir, 100000, 10000, 10000);
        // A database file in the app's external files folder, with one description row for group
        // 2; the expected string below is the text getDescr builds from that row.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "lxdb_widget"), null)) {
            db.execSQL("CREATE TABLE z (gid, caption, value, ix)");
            db.execSQL("INSERT INTO z VALUES (?, ?, ?, ?)", new Object[]{2, "Wskazania", "Zmyślone zapalenie gardła.", 1});
        }
        assertEquals("#z#0#Wskazania#Zmyślone zapalenie gardła.#x#\n", DescrUtil.getDescr(activity, 2));
    }

    // The favourites button works again after another tab.
    @Test
    public void starAddsToFavouritesAndUnstarRemoves() {
        click(openGroup("Bolinex"), R.id.cbFav);
        View bar = activity.findViewById(R.id.bFavourities).getRootView();
        // Opening favourites and then search, so the next line checks that the favourites button
        // is enabled again.
        click(bar, R.id.bFavourities);
        click(bar, R.id.bSearch);
        assertTrue(activity.findViewById(R.id.bFavourities).isEnabled());
        click(bar, R.id.bFavourities);
        assertTrue(active() instanceof FavouritiesDrugsFragment);
        await(R.id.listViewGroups);
        // Only Bolinex was starred, so the favourites list has one group.
        assertEquals(1, ((ListView) active().getView().findViewById(R.id.listViewGroups)).getAdapter().getCount());
        // The second tap unstars Bolinex, and the check with toggleBest expects group 2 not to be
        // a favourite any more.
        click(openGroup("Bolinex"), R.id.cbFav);
        assertFalse(Util.toggleBest(activity, 2, false));
    }

    // On a tablet, unstarring beside the favourites keeps their search.
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void unstarBesideTheFavouritesKeepsTheirSearch() {
        // Two favourites, so the search below has something to filter out.
        Util.addFav(activity, 1);
        Util.addFav(activity, 2);
        click(activity.findViewById(R.id.bFavourities).getRootView(), R.id.bFavourities);
        // Kept in a variable because openGroup changes the active fragment; on this wide screen
        // the favourites stay beside the group.
        FavouritiesDrugsFragment favourites = (FavouritiesDrugsFragment) active();
        await(R.id.listViewGroups);
        // "Bol" leaves only Bolinex in view. Unstarring gives 0 rows and starring again gives 1,
        // not 2, which shows the search still applies.
        Screens.search(activity, "Bol");
        View page = openGroup("Bolinex");
        click(page, R.id.cbFav);
        assertEquals(0, favourites.getAdapter().getCount());
        click(page, R.id.cbFav);
        assertEquals(1, favourites.getAdapter().getCount());
        // The favourites outlive the test (one database helper a process).
        Util.removeFav(activity, 1);
        Util.removeFav(activity, 2);
    }

    @Test
    public void shortcutIsPinnedWithItsNameAndUnpinned() {
        View page = openGroup("Bolinex");
        // Pins a shortcut whose id is built from Bolinex's group id, 2, and shows a dialog about
        // it.
        click(page, R.id.cbShort);
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        ShortcutInfo pinned = shortcuts.getDynamicShortcuts().get(0);
        assertEquals("lek_2", pinned.getId());
        assertEquals("Bolinex", pinned.getShortLabel().toString());
        assertEquals("Usuń skrót", text(page, R.id.cbShort));
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Skrót do leku"));
        click(page, R.id.cbShort);
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
        assertFalse(Util.togglePinned(activity, 2, false));
    }

    @Test
    public void fifthShortcutIsRefused() {
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // Fills four dynamic shortcuts first, so the app refuses the next one; the count stays 4
        // and the checkbox stays unchecked.
        for (int i = 0; i < 4; i++) {
            shortcuts.addDynamicShortcuts(Collections.singletonList(new ShortcutInfo.Builder(activity, "s" + i)
                    .setShortLabel("s").setIntent(new Intent(Intent.ACTION_VIEW)).build()));
        }
        View page = openGroup("Bolinex");
        click(page, R.id.cbShort);
        assertEquals("Nie można dodać więcej skrótów", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) page.findViewById(R.id.cbShort)).isChecked());
        assertEquals(4, shortcuts.getDynamicShortcuts().size());
    }

    // An indication without a description does not stop the search.
    @Test
    public void chplSearchHighlightsTheText() {
        // Clears the description of indication 9 in the database before the search reads it.
        DB.getInstance(activity).getDb().getDb().execSQL("UPDATE i SET descr = NULL WHERE id = 9");
        click(activity.findViewById(R.id.chplMenu).getRootView(), R.id.chplMenu);
        ListView list = active().getView().findViewById(R.id.listViewChpl);
        await(() -> list.getAdapter() != null, 500);
        ((android.widget.Filterable) list.getAdapter()).getFilter().filter("gardła");
        settle();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 of the two matches is Bolinex. The first ForegroundColorSpan on its description
        // must cover exactly the searched word.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bolinex", text(row, R.id.chplDrugName));
        Spanned descr = (Spanned) ((TextView) row.findViewById(R.id.chplDescr)).getText();
        ForegroundColorSpan[] spans = descr.getSpans(0, descr.length(), ForegroundColorSpan.class);
        assertEquals("gardła", descr.subSequence(descr.getSpanStart(spans[0]), descr.getSpanEnd(spans[0])).toString());
    }

    // The reset button before the list has loaded.
    @Test
    public void chplResetBeforeTheListHasLoaded() {
        SQLiteDatabase db = DB.getInstance(activity).getDb().getDb();
        db.beginTransaction(); // the list's load waits for it
        click(activity.findViewById(R.id.chplMenu).getRootView(), R.id.chplMenu);
        // Reset is tapped while the list's load is still held by the open transaction; once the
        // transaction ends, the list must still get its adapter.
        Screens.clickMenu(activity, R.id.resetSearchButt);
        db.endTransaction();
        ListView list = active().getView().findViewById(R.id.listViewChpl);
        await(() -> list.getAdapter() != null, 500);
        assertTrue(list.getAdapter() != null);
    }

    // The picked exam's lines, also when the exams' ids are not 1..n.
    @Test
    public void examinationGuideShowsThePickedExam() {
        SQLiteDatabase db = DB.getInstance(activity).getDb().getDb();
        // Moves exam 2 to id 7 in both tables, so the exam ids are no longer 1 and 2.
        db.execSQL("UPDATE mobile_examination SET id = 7 WHERE id = 2");
        db.execSQL("UPDATE mobile_examination_descr SET examination_id = 7 WHERE examination_id = 2");
        click(activity.findViewById(R.id.exam).getRootView(), R.id.exam);
        View screen = active().getView();
        Spinner exams = screen.findViewById(R.id.examination);
        assertEquals(2, exams.getAdapter().getCount());
        exams.setSelection(1);
        // Both setSelection and a direct call to the listener, so the second exam's text is loaded
        // for position 1.
        exams.getOnItemSelectedListener().onItemSelected(exams, null, 1, 1);
        assertEquals("• Na 12 godzin przed badaniem nie jeść (przykład).\n", text(screen, R.id.examinationText));
    }

    // Each price keeps its own description, the 100% to CHB relabel does not depend on the order
    // of the prices, and a special group after a same-named plain one loads.
    @Test
    public void pricesAndSpecialGroupsDoNotDependOnOrder() {
        android.database.sqlite.SQLiteDatabase db = DB.getInstance(activity).getDb().getDb();
        // Rewrites the price strings of versions 901 and 201, so the label of one price and the
        // description of another can be checked on reload.
        db.execSQL("UPDATE v SET prices = ? WHERE vid = 901", new Object[]{"4|0|1|-1|-1|4500.00|-1|-1"});
        db.execSQL("UPDATE v SET prices = ? WHERE vid = 201", new Object[]{"2|9.00|-1|1|-1|30.00|-1|-1"});
        // Marks group 5 as special, so the load with the special ids is expected to list it first,
        // without a kind.
        db.execSQL("INSERT INTO special VALUES (5)");
        assertEquals("CHB", DB.getInstance(activity).loadDrugs(activity, 9, 901).get(0).getPricesList().get(1).getPriceLabel());
        assertEquals("", DB.getInstance(activity).loadDrugs(activity, 2, 201).get(0).getPricesList().get(1).getxDescr());
        List<DrugGroup> groups = DB.getInstance(activity).loadAllDrugsWithPositioning(activity, DB.getInstance(activity).getSpecialGids(activity));
        assertEquals(5, groups.get(0).getId());
        assertFalse(groups.get(0).isWithKind());
    }

    private View openInfo() {
        // Each info test opens this screen again before the next button, because the previous
        // button moved to another screen.
        click(activity.findViewById(R.id.bInfo).getRootView(), R.id.bInfo);
        return active().getView();
    }

    @Test
    public void infoPagesShowAboutExplanationsAndLicence() {
        click(openInfo(), R.id.bAbout);
        assertTrue(active() instanceof AboutFragment);
        String about = text(active().getView(), R.id.tvAppVer);
        // The text is passed as the assertion's message, so a failure prints what was shown.
        assertTrue(about, about.contains("01.01.2025") && about.contains("Dane przykładowe"));
        click(openInfo(), R.id.bExplains);
        assertTrue(active() instanceof ExplainsFragment);
        click(openInfo(), R.id.bLicense);
        assertTrue(active() instanceof SimpleViewFragment);
        assertTrue(text(active().getView(), com.draralia.libmedntseries.R.id.appInfo).startsWith("Aplikacja"));
    }

    @Test
    public void rateDialogOpensTheStorePage() {
        click(openInfo(), R.id.bRate);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=pl.draralia.drugbase", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendedAppsListTheMakersOtherApps() {
        click(openInfo(), R.id.bRecommended);
        assertTrue(active() instanceof RecommendedFragment);
        List<RecommendedItemDraralia> items = new ArrayList<>();
        // The items are children of the view's first child. Other children, such as headers, are
        // skipped.
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) active().getView()).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof RecommendedItemDraralia) {
                items.add((RecommendedItemDraralia) content.getChildAt(i));
            }
        }
        assertEquals(5, items.size());
        assertEquals("Ceny Leków", text(items.get(0), com.draralia.libmedntseries.R.id.tvNameApp));
        // Tapping the first item opens its store page.
        items.get(0).performClick();
        assertEquals("market://details?id=pl.draralia.cenylekow", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
