/*
 * Shows the user's favourite drug groups in a list that can be filtered by typed text. onCreate
 * loads the special group ids, and onCreateView loads the favourites with those ids and builds the
 * DrugListAdapter that every later filter goes through. The options menu's search view filters
 * through that adapter and remembers the query in searchText. onPause writes that query to shared
 * preferences and onResume sets it back into the search view. onResume also reads the query
 * arguments to filter the list and to open the versions list or the version details; it uses the
 * adapter without a null check, so onCreateView must have run first.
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

import androidx.appcompat.widget.SearchView;

import com.weldanor.libadmob.NavigateActivity;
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

/**
 * Lista ulubionych preparatów z możliwością wyszukiwania.
 */
public class FavouritiesDrugsFragment extends BaseFragment {
    
    /**
     * Key for both the shared-preferences entry written in onPause and the bundle entry written in
     * onSaveInstanceState.
     */
    private final static String SEARCH_TEXT = "searchTextFav";
    private ArrayList<DrugGroup> drugs = new ArrayList<>();
    private SearchView searchView;
    private DrugListAdapter adapter;
    private String searchText;
    /**
     * Group ids that are handed both to the favourites query and to the adapter, so the list and
     * its rows use the same set.
     */
    private final Set<Integer> specialGids = new HashSet<>();

    public static FavouritiesDrugsFragment newInstance(Bundle args) {
        FavouritiesDrugsFragment fragment = new FavouritiesDrugsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emptied before the refill, so the set holds only the ids from this creation.
        specialGids.clear();
        Collection<Integer> specialArticles = DB.getInstance(getActivity()).getSpecialGids(getActivity());
        specialGids.addAll(specialArticles);
    }

    //Pasek menu z opcja szukaj
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.detailed_search, menu);
        MenuItem noDrug = menu.findItem(R.id.noDrugButt);
        MenuItem reset = menu.findItem(R.id.resetSearchButt);
        MenuItem search = menu.findItem(R.id.svSearch);

        // On a small tablet, when the active fragment is VersionDetailsFragment and this fragment
        // is at the second level, all three items are hidden; otherwise only the no-drug item
        // stays hidden.
        NavigationLevel navigationLevel = this.getCurrentLevel(true);
        if (Utils.isSmallTablet(getActivity()) &&
            ((NavigateActivity) getActivity()).getActiveFragment() instanceof VersionDetailsFragment && navigationLevel == NavigationLevel.SECOND) {
            noDrug.setVisible(false);
            reset.setVisible(false);
            search.setVisible(false);
        } else {
            noDrug.setVisible(false);
            reset.setVisible(true);
            // Resetting empties the field and shows the whole list again; returning false lets the
            // menu's normal handling of the click continue.
            reset.setOnMenuItemClickListener(item -> {
                clearSearch();
                return false;
            });
            searchView = (SearchView) search.getActionView();
            search.setVisible(true);
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting reuses the change path to filter, then hides the keyboard.
                        onQueryTextChange(query);

                        Utils.hideKeyboard(FavouritiesDrugsFragment.this.searchView, getActivity());

                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The query is remembered only when the adapter has a filter, so text
                        // typed before the adapter exists is not kept in searchText.
                        if (adapter != null && adapter.getFilter() != null) {
                            adapter.getFilter().filter(newText);
                            searchText = newText;
                        }

                        return true;
                    }
        });
            }
            // The view is expanded before the query is set, so a remembered query shows in the
            // open field. Submitting it runs the filter through the listener above.
            if (searchText != null && !searchText.isEmpty()) {
                search.expandActionView();
                searchView.requestFocus();
                searchView.setQuery(searchText, true);
            }
        }
    }

    //Tworzenie widoku
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drug_list_fragment, container, false);
        final ListView listView = view.findViewById(R.id.listViewGroups);
        // The list is reloaded from the database each time the view is created, and a new adapter
        // is built around it.
        if (!drugs.isEmpty()) {
            drugs.clear();
        }
        drugs = DB.getInstance(getActivity()).loadAllFavoritesDrugsWithPositioning(getActivity(), specialGids);
        adapter = new DrugListAdapter(getActivity(), drugs, specialGids, true);
        listView.setAdapter(adapter);
        // A search view from an earlier menu creation puts the remembered query back; submitting
        // it filters the new adapter through the listener.
        if (searchView != null) {
            searchView.setQuery(searchText, true);
        }
        return view;
    }

    //Wznawianie widoku
    @Override
    public void onResume() {
        super.onResume();
        // The options menu is turned on here, on each resume.
        setHasOptionsMenu(true);
        NavigateActivity activity = (NavigateActivity) getActivity();
        if (activity != null) {
            activity.showNavigationAsArrow(false);
        }
        if (getArguments() != null) {
            final VersionsListFragment versionListFragment;
            // INN: the adapter switches to matching by INN and filters by the given value. This
            // argument is never reset, so the filter is applied again on every resume.
            if (getArguments().containsKey("INN")) {
                adapter.setByInn(true);
                adapter.getFilter().filter(
                        getArguments().getString("INN"));

            } else if (getArguments().containsKey("VID_QUERY") && getArguments().getInt("VID_QUERY") != -1) {

                // VID_QUERY: the first loaded version is used. Both query ids are set to -1, so a
                // later resume skips this branch and the GID branch. The list is then filtered by
                // the group's name, the second-level versions list is opened, and the third-level
                // details are opened on top of it. For example, VID_QUERY 5 becomes -1 after one
                // resume.
                DrugVersion version = DB.getInstance(getActivity()).loadDrugVersion(getActivity(), getArguments().getInt("VID_QUERY")).get(0);
                getArguments().putInt("VID_QUERY", -1);
                getArguments().putInt("GID_QUERY", -1);
                DrugGroup group = adapter.getDrugByGid(version.getGid());
                adapter.getFilter().filter(group.getName());
                VersionsListFragment vf = VersionsListFragment.newInstance(group.getId(), group.getName());
                vf.setGroupAdapter(adapter);
                if (activity != null) {
                    activity.navigate(vf, NavigationLevel.SECOND);
                }

                VersionDetailsFragment frag = VersionDetailsFragment.newInstance(version.getGid(), version.getId(), version, group.getName());
                if (activity != null) {
                    activity.navigate(frag, NavigationLevel.THIRD);
                }
            } else if (getArguments().containsKey("GID_QUERY") && getArguments().getInt("GID_QUERY") != -1) {
                // GID_QUERY: the group is looked up in the adapter and the id is reset to -1. The
                // list is filtered by the group's name and its versions list is opened at the
                // second level.
                DrugGroup group = adapter.getDrugByGid(getArguments().getInt("GID_QUERY"));
                getArguments().putInt("GID_QUERY", -1);
                adapter.getFilter().filter(group.getName());
                versionListFragment = VersionsListFragment.newInstance(group.getId(), group.getName());
                versionListFragment.setGroupAdapter(adapter);
                if (activity != null) {
                    activity.navigate(versionListFragment, NavigationLevel.SECOND);
                }
            } else if (getArguments().containsKey("DRUG_NAME") && !getArguments().getString("DRUG_NAME").isEmpty()) {
                // DRUG_NAME: the name is replaced with "", so the isEmpty check skips this branch
                // on later resumes.
                String name = getArguments().getString("DRUG_NAME");
                ArrayList<DrugGroup> list = adapter.getDrugByName(name);
                getArguments().putString("DRUG_NAME", "");
                adapter.getFilter().filter(name);

                // A single matching group opens its versions list straight away; with zero or
                // several matches, only the filtered list is shown.
                if (list.size() == 1) {
                    //opcja odpowiadająca za otwieranie listy wersji preparatu
                    versionListFragment = VersionsListFragment.newInstance(list.get(0).getId(),
                    list.get(0).getName());
                    versionListFragment.setGroupAdapter(adapter);
                    if (activity != null) {
                        activity.navigate(versionListFragment, NavigationLevel.SECOND);
                    }
            } else {
                        adapter.getFilter().filter(name);
            }
        }
        }

        // The stored query is set last, with "" when none is stored. Through the listener it can
        // replace a filter applied from the arguments above.
        if (searchView != null) {
            searchView.setQuery(SharedPreferencesUtils.getPreferencesStringValue(getActivity(), SEARCH_TEXT, ""), true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (searchView != null) {
            // The current field text is stored under SEARCH_TEXT.
            outState.putString(SEARCH_TEXT, searchView.getQuery().toString());
            super.onSaveInstanceState(outState);
    }
    }

    private void clearSearch() {
        if (searchView != null) {
            // The field is emptied without submitting. INN matching is turned off and an empty
            // filter brings back every favourite.
            searchView.setQuery("", false);
        }
        adapter.setByInn(false);
        adapter.getFilter().filter("");
    }

    @Override
    public void onPause() {
        // searchText is written on every pause, so onResume restores the last query typed.
        SharedPreferencesUtils.setPreferencesStringValue(getActivity(), SEARCH_TEXT, searchText);
        super.onPause();
    }

    /**
     * Gives access to the adapter that this fragment builds in onCreateView.
     */
    public DrugListAdapter getAdapter() {
        return adapter;
    }

}
