/*
 * Shows every version of one drug group in a list, with buttons that open the group's description
 * and package screens, and checkboxes for the favourite and home-screen shortcut state.
 * newInstance stores the group id and name as arguments. onCreateView reads them and wires the
 * buttons, and onActivityCreated attaches the version adapter. doInBackground loads the versions
 * from DB, and onPostExecute puts that list into the adapter and binds both checkboxes to the
 * stored flags. On tablets, a group adapter passed in through setGroupAdapter is kept in step
 * whenever the favourite box changes.
 */
package pl.draralia.drugbase.fragments;

import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.Util;
import pl.draralia.drugbase.adapters.DrugListAdapter;
import pl.draralia.drugbase.adapters.DrugVersionAdapter;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.entity.DrugGroup;
import pl.draralia.drugbase.entity.DrugVersion;

public class VersionsListFragment extends BaseFragment {

    /**
     * Created once in createAdapter, so it stays null until onActivityCreated; the navigation
     * handlers call setSelected on it to clear the highlighted version.
     */
    private DrugVersionAdapter drugAdapter = null;

    private CheckBox favourites;
    private CheckBox shortcuted;
    private ListView drugsListView;
    private View view;
    /**
     * Read only from the arguments in onCreateView and left at 0 without them; it is the key for
     * the DB query, the favourite and pinned flags, the shortcut and both detail screens.
     */
    private int groupId;
    private static final String GID_KEY = "GID_KEY";
    private static final String NAME_KEY = "NAME_KEY";
    private String groupName;
    private DrugListAdapter groupAdapter;
    /**
     * Holds the entry taken out of groupAdapter when the favourite box is unchecked on a tablet,
     * so that checking it again can put the same entry back.
     */
    private DrugGroup removedDrug = null;

    /**
     * This method should be called instead of constructor!
     * Without that it won't work properly!
     * @param groupId id of group of drugs (in case there are more than one version of drug)
     * @param drugName name of drug
     */
    public static VersionsListFragment newInstance(int groupId, String drugName) {
        // Values go into the arguments Bundle rather than fields because Android restores a
        // fragment's arguments when it recreates the fragment.
        VersionsListFragment fragment = new VersionsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GID_KEY, groupId);
        bundle.putString(NAME_KEY, drugName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // groupName was already read from the arguments in onCreateView, so the advert is keyed on
        // this screen's drug.
        NavigateActivity activity = (NavigateActivity)getActivity();

        if(activity != null) {
            activity.setDrugForAdvert(groupName);
            reloadAdvert();
        }

        // On phones the navigation icon becomes a back arrow; tablets keep their own navigation.
        if(activity != null && !Utils.isTablet(activity)) {
            activity.showNavigationAsArrow(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_drug_page, container, false);
        // The arguments are read here, before the listeners are built, because
        // createOnClickListener below captures groupName's value at the moment it is called.
        Bundle bundle = getArguments();

        if(bundle != null) {
            this.groupId   = bundle.getInt(GID_KEY);
            this.groupName = bundle.getString(NAME_KEY);
            TrackingApplication.trackScreen(getActivity(), this, this.groupName);
        }

        TextView descriptionButton = view.findViewById(R.id.descr_btn);
        TextView prescription = view.findViewById(R.id.prescription_btn);
        // This screen has no prescription view, so that button is hidden.
        prescription.setVisibility(View.GONE);
        descriptionButton.setOnClickListener(createOnClickListener(this.groupName));
        TextView packageButton = view.findViewById(R.id.package_btn);

        // Opens the package screen at the third navigation level, then clears the list's
        // highlighted version.
        packageButton.setOnClickListener(v -> {
            DrugPackageFragment fragment = DrugPackageFragment.newInstance(groupId, groupName);
            NavigateActivity activity = ((NavigateActivity) getActivity());

            if(activity != null) {
                activity.navigate(fragment, NavigationLevel.THIRD);
            }

            drugAdapter.setSelected(null);
        });

        favourites = view.findViewById(R.id.cbFav);

        if(getActivity() != null) {
            // Both boxes swap the default check mark for custom drawables; this is skipped while
            // no activity is attached.
            favourites.setButtonDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.btn_star));
        }

        shortcuted = view.findViewById(R.id.cbShort);

        if(getActivity() != null) {
            shortcuted.setButtonDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.btn_shortcut));
        }

        // The shortcut box is shown only on API 25 (N_MR1) and newer, where ShortcutManager
        // exists.
        if(Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N_MR1)) {
            shortcuted.setVisibility(View.VISIBLE);
        } else {
            shortcuted.setVisibility(View.GONE);
        }

        drugsListView = view.findViewById(R.id.listViewDrugs);
        return view;
    }

    private View.OnClickListener createOnClickListener(String drugName) {
        // Binds the given name now, so the description screen opens with the name read from the
        // arguments.
        return (view) -> seeDrugDescription(drugName);
    }

    /**
     * This method is called when user presses "Opis leku" button
     * @param drugName name of drug which is presented on this view
     *
     */
    private void seeDrugDescription(String drugName) {
        TrackingApplication.trackerEvent("Zobacz_Opis_Leku", drugName);
        NavigateActivity activity = (NavigateActivity) getActivity();
        DrugDescriptionFragment fragment = DrugDescriptionFragment.newInstance(groupId, drugName);

        if(activity != null) {
            activity.navigate(fragment, NavigationLevel.THIRD);
        }
        drugAdapter.setSelected(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is reused rather than rebuilt for as long as this fragment instance lives.
        createAdapter();
        drugsListView.setAdapter(drugAdapter);
    }

    private void createAdapter() {
        if (this.drugAdapter == null) {
            this.drugAdapter = new DrugVersionAdapter(getActivity());
        }
    }

    @Override
    protected List<DrugVersion> doInBackground() {
        // Fetches the versions of this group only; the size is logged for debugging.
        ArrayList<DrugVersion> drugs = DB.getInstance(getActivity()).loadDrugs(getActivity(), this.groupId, null);
        Log.d("DRUG_VERSIONS_COUNT", String.valueOf(drugs.size()));
        return drugs;
    }

    @Override
    protected void onPostExecute(Object drugsFromDB) {
        // The Object is the list returned by doInBackground.
        drugAdapter.setData((ArrayList<DrugVersion>) drugsFromDB);
        AppCompatActivity activity = (AppCompatActivity)getActivity();

        // Passing false reads the stored favourite state without changing it. The box is set
        // before its listener is attached, so restoring the state does not call markBest.
        if (Util.toggleBest(activity, this.groupId,false)) {
            this.favourites.setChecked(true);
        }

        if (this.favourites != null) {
            // Each change flips the stored favourite flag through markBest.
            this.favourites.setOnCheckedChangeListener((buttonView, isChecked) -> {
                markBest();

                // Unchecking on a tablet removes this group from the side list and keeps the
                // entry; checking it again re-adds it, but only if an entry was removed before.
                if(Utils.isTablet(getActivity())) {
                    if(groupAdapter != null && !favourites.isChecked()) {
                        removedDrug = groupAdapter.removeDrug(VersionsListFragment.this.groupId);
                    } else if (removedDrug != null) {
                        groupAdapter.addDrug(removedDrug);
                    }
                }
            });
        }

        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N_MR1)) {
            // As with favourites, passing false only reads whether the group is pinned; a pinned
            // group's box is checked and labelled with the remove text.
            if (Util.togglePinned(activity, this.groupId,false)) {
                this.shortcuted.setChecked(true);
                if (this.shortcuted != null) {
                    this.shortcuted.setText(getString(R.string.removeShortcut));
                }
            }

            if (this.shortcuted != null) {
                this.shortcuted.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N_MR1) && getActivity() != null) {
                        ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
                        // Dynamic and manifest shortcuts are counted together. A new one is
                        // allowed only below 4 in total, while unchecking a pinned drug is always
                        // passed through; the box unchecked after a refusal removes nothing.
                        int shortcutCount = shortcutManager.getDynamicShortcuts().size();
                        shortcutCount += shortcutManager.getManifestShortcuts().size();
                        // Java's precedence makes this (manager && count < 4) || (!isChecked &&
                        // pinned). With 2 dynamic and 1 manifest shortcut, 3 < 4, so either
                        // direction goes through. With 4, only unpinning a pinned group is
                        // allowed.
                        if (shortcutManager != null && shortcutCount < 4 || !isChecked && Util.togglePinned(getActivity(), this.groupId, false)) {
                            markShortcuted(isChecked);
                        } else if (isChecked) {
                            Toast.makeText(getActivity(), getString(R.string.cantAddMoreShortcuts), Toast.LENGTH_SHORT).show();
                            this.shortcuted.setChecked(false);
                        }
                    }
                });
            }
        }

        // Hides any keyboard left open from the previous screen once the data is shown.
        Utils.hideKeyboard(view, getActivity());
    }

    private void markBest() {
        // Passing true changes the stored favourite flag; onPostExecute reads it with false.
        Util.toggleBest(getActivity(), this.groupId,true);
    }

    /**
     * Pinning asks MainActivity to create the shortcut, shows the tip, tracks the event, sets the
     * remove label and records the pinned flag. Unpinning removes the shortcut, tracks it and
     * restores the add label.
     */
    private void markShortcuted(boolean pin) {
        if (pin) {

            if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N_MR1)) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).createShorcut(this.groupId);
                }

                // The tip keeps appearing until the DONT_SHOW_SHORTCUT_TIP preference becomes
                // true; it defaults to false.
                boolean shortcutTipWasShowed = SharedPreferencesUtils.getPreferencesBooleanValue(getActivity(), "DONT_SHOW_SHORTCUT_TIP", false);

                if (!shortcutTipWasShowed) {
                    Utils.showShortcutTip(getActivity());
                }

                TrackingApplication.trackerEvent("App_Shortcuts", "Przypięcie", this.groupName, this.groupId);
            }

            this.shortcuted.setText(getString(R.string.removeShortcut));
            // The flag is recorded after the shortcut and label are updated, so onPostExecute
            // shows the box as pinned next time.
            Util.togglePinned(getActivity(), this.groupId, true);
        } else {
            if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N_MR1)) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).removeShortcut(this.groupId);
                }
                TrackingApplication.trackerEvent("App_Shortcuts", "Odpięcie", this.groupName, this.groupId);
            }
            this.shortcuted.setText(getString(R.string.addShortcut));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When back leads to the second level or to no known level, the list's highlighted version
        // is cleared.
        NavigationLevel currentLevel = getCurrentLevel(true);

        if (currentLevel == null || NavigationLevel.SECOND == currentLevel) {
            if (drugAdapter != null) {
                drugAdapter.setSelected(null);
            }
        }
        Utils.hideKeyboard(view, getActivity());

    }

    public void setGroupAdapter(DrugListAdapter groupAdapter) {
        // Stays null unless a caller sets it; while it is null, the tablet favourite sync has
        // nothing to update.
        this.groupAdapter = groupAdapter;
    }
}
