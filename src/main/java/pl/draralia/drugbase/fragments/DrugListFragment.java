/*
 * Lists all drug groups with a search box that filters the adapter, and on resume follows
 * navigation requests passed in its arguments (by INN, version id, group id or drug name) by
 * filtering the list and opening the matching versions list or version details. onCreate loads the
 * special group ids before onCreateView uses them to load and position the drugs and build the
 * adapter. The search text lives in searchText, is saved to shared preferences in onPause and
 * restored in onResume, and is also carried through saved instance state.
 */
package pl.draralia.drugbase.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.libsendnoitem.NoItemTypes;
import com.weldanor.libsendnoitem.SendNoItemFragment;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.adapters.DrugListAdapter;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.entity.DrugGroup;
import pl.draralia.drugbase.entity.DrugVersion;

public class DrugListFragment extends BaseFragment {
    public static final String SEARCH_TEXT = "searchText";
    public static final String INN = "INN";

    private ArrayList<DrugGroup> drugs = new ArrayList<>();
    private final Set<Integer> specialGids = new HashSet<>();

    private SearchView searchView;
    private String searchText;

    private DrugListAdapter adapter;

    public DrugListFragment() {
    }

    public static DrugListFragment newInstance(Bundle args) {
        DrugListFragment fragment = new DrugListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the query saved by onSaveInstanceState; onCreateOptionsMenu later re-applies it
        // to the search view.
        if (savedInstanceState != null)
            searchText = savedInstanceState.getString(SEARCH_TEXT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        specialGids.clear();
        Collection<Integer> gids = DB.getInstance(getActivity()).getSpecialGids(getActivity());
        specialGids.addAll(gids);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.detailed_search, menu);
        MenuItem noDrugButt = menu.findItem(R.id.noDrugButt);
        MenuItem resetSearchButt = menu.findItem(R.id.resetSearchButt);
        MenuItem searchItem = menu.findItem(R.id.svSearch);

        NavigationLevel level = getCurrentLevel(true);

        // On a small tablet showing version details at the second level, the search actions are
        // hidden; otherwise they are shown and wired up.
        if (Utils.isSmallTablet(getActivity()) && ((NavigateActivity) getActivity()).getActiveFragment() instanceof VersionDetailsFragment && level == NavigationLevel.SECOND) {
            noDrugButt.setVisible(false);
            resetSearchButt.setVisible(false);
            searchItem.setVisible(false);
        } else {
            noDrugButt.setVisible(true);
            // Opens SendNoItemFragment with item type DRUG at the second navigation level;
            // returning false leaves the click to normal menu handling.
            noDrugButt.setOnMenuItemClickListener(item -> {
                Bundle args = new Bundle();
                args.putSerializable(SendNoItemFragment.ITEM_TYPE, NoItemTypes.DRUG);
                BaseFragment fragment = SendNoItemFragment.newInstance(args);
                if (getActivity() != null)
                    ((NavigateActivity) getActivity()).navigate(fragment, NavigationLevel.SECOND);
                return false;
            });
            resetSearchButt.setVisible(true);
            resetSearchButt.setOnMenuItemClickListener(item -> {
                clearSearch();
                return false;
            });

            searchView = (SearchView) searchItem.getActionView();

            searchItem.setVisible(true);

            if (searchView != null)
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String text) {
                        // Submitting filters exactly like typing, then hides the keyboard.
                        onQueryTextChange(text);
                        Utils.hideKeyboard(searchView, getActivity());
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // searchText changes only when a filter exists, so text typed before the
                        // adapter is built is not remembered.
                        if (adapter != null && adapter.getFilter() != null) {
                            adapter.getFilter().filter(newText);
                            searchText = newText;
                        }
                        return true;
                    }
                });
            // Re-opens the search box with the restored text; submitting with true runs the
            // listener above, which re-filters the list.
            if (searchText != null && !searchText.isEmpty()) {
                searchItem.expandActionView();
                searchView.requestFocus();
                searchView.setQuery(searchText, true);
            }
        }
    }

    @Override
    public void onPause() {
        // Persists the current text so onResume can put it back in the search view, even in a new
        // instance of this fragment.
        SharedPreferencesUtils.setPreferencesStringValue(getActivity(), SEARCH_TEXT, searchText);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.drug_list_fragment, container, false);
        ListView groupListView = root.findViewById(R.id.listViewGroups);

        // Loaded only on the first view creation; later recreations reuse this list and the
        // adapter below.
        if (drugs.isEmpty())
            drugs = DB.getInstance(getActivity()).loadAllDrugsWithPositioning(getActivity(), specialGids);

        if (adapter == null)
            adapter = new DrugListAdapter(getActivity(), drugs, specialGids, false);

        groupListView.setAdapter(adapter);

        // Re-applies the remembered text when the menu already exists, which re-filters the list
        // through the query listener.
        if (searchView != null)
            searchView.setQuery(searchText, true);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);

        NavigateActivity activity = ((NavigateActivity) getActivity());
        if (activity != null)
            activity.showNavigationAsArrow(false);

        // Arguments act as one-shot navigation requests; each branch except INN resets its key so
        // a later resume does not navigate again.
        if (getArguments() != null) {
            if (getArguments().containsKey(INN)) {
                // The INN key is never removed, so every resume switches INN mode back on and
                // re-filters by it.
                adapter.setByInn(true);
                adapter.getFilter().filter(getArguments().getString(INN));
            } else if (getArguments().containsKey("VID_QUERY") && getArguments().getInt("VID_QUERY") != -1) {
                // Only the first version returned for the id is used.
                DrugVersion version = DB.getInstance(getActivity()).loadDrugVersion(getActivity(), getArguments().getInt("VID_QUERY")).get(0);
                // mark the queries as handled
                getArguments().putInt("VID_QUERY", -1);
                getArguments().putInt("GID_QUERY", -1);
                DrugGroup group = adapter.getDrugByGid(version.getGid());

                // Filters the list down to the version's group, then opens the versions list at
                // the second level and the version details at the third.
                adapter.getFilter().filter(group.getName());
                VersionsListFragment versionsFragment = VersionsListFragment.newInstance(group.getId(), group.getName());
                versionsFragment.setGroupAdapter(null);
                if (activity != null)
                    activity.navigate(versionsFragment, NavigationLevel.SECOND);

                VersionDetailsFragment fragment = VersionDetailsFragment.newInstance(version.getGid(), version.getId(), version, group.getName());
                if (activity != null)
                    activity.navigate(fragment, NavigationLevel.THIRD);
            } else if (getArguments().containsKey("GID_QUERY") && getArguments().getInt("GID_QUERY") != -1) {
                DrugGroup group = adapter.getDrugByGid(getArguments().getInt("GID_QUERY"));
                getArguments().putInt("GID_QUERY", -1);
                adapter.getFilter().filter(group.getName());
                VersionsListFragment fragment = VersionsListFragment.newInstance(group.getId(), group.getName());
                fragment.setGroupAdapter(null);
                if (activity != null)
                    activity.navigate(fragment, NavigationLevel.SECOND);
            } else if (getArguments().containsKey("DRUG_NAME") && !getArguments().getString("DRUG_NAME").isEmpty()) {
                String drug = getArguments().getString("DRUG_NAME");
                ArrayList<DrugGroup> groups = adapter.getDrugByName(drug);
                getArguments().putString("DRUG_NAME", "");
                adapter.getFilter().filter(drug);
                // A name matching exactly one group opens its versions; with several or none the
                // list is only filtered.
                if (groups.size() == 1) {
                    VersionsListFragment fragment = VersionsListFragment.newInstance(groups.get(0).getId(), groups.get(0).getName());
                    fragment.setGroupAdapter(null);
                    if (activity != null)
                        activity.navigate(fragment, NavigationLevel.SECOND);
                } else
                    adapter.getFilter().filter(drug);
            }
        }
        // Runs after the branches above, so when the search view exists the stored text is
        // filtered last.
        if (searchView != null)
            searchView.setQuery(SharedPreferencesUtils.getPreferencesStringValue(getActivity(), SEARCH_TEXT, ""), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The query is saved only while the search view exists.
        if (searchView != null) {
            outState.putString(SEARCH_TEXT, searchView.getQuery().toString());
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Empties the box without submitting, turns off INN matching and filters with an empty string.
     */
    private void clearSearch() {
        if (searchView != null)
            searchView.setQuery("", false);
        adapter.setByInn(false);
        adapter.getFilter().filter("");
    }

    /**
     * Null until the first onCreateView builds the adapter.
     */
    public DrugListAdapter getAdapter() {
        return adapter;
    }
}
