/*
 * Lists Chpl records from DB in a ListView through DrugsWithChplAdapter and filters them with the
 * action-bar SearchView. doInBackground loads the list and builds the adapter only once. Either
 * onPostExecute or a later onCreateView attaches the adapter to whichever ListView has none. The
 * search text lives in textFromSearcher: onPause saves it to shared preferences, and onResume and
 * onCreateView re-apply it to the SearchView.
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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.libsendnoitem.NoItemTypes;
import com.weldanor.libsendnoitem.SendNoItemFragment;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.adapters.DrugsWithChplAdapter;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.entity.Chpl;

public class DrugsWithChplFragment extends BaseFragment {
    public static String CLEAR_SEARCHER = "CLEAR_SEARCHER";
    private static final String SEARCH_TEXT = "searchText";
    private ListView chplsList;
    private ArrayList<Chpl> chpls = new ArrayList<>();
    private DrugsWithChplAdapter adapter;
    /**
     * The last text passed to the adapter's filter; it is only updated while an adapter exists.
     */
    private String textFromSearcher;
    private TextView searchTextView;
    private SearchView searchView;

    public static DrugsWithChplFragment newInstance(Bundle bundle) {
        DrugsWithChplFragment fragment = new DrugsWithChplFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPreExecute() {
        if (getActivity() != null) {
            getActivity().closeOptionsMenu();
        }
        showProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.detailed_search, menu);
        MenuItem noDrugButt = menu.findItem(R.id.noDrugButt);
        if (noDrugButt != null) noDrugButt.setVisible(false);
        MenuItem resetSearchButt = menu.findItem(R.id.resetSearchButt);
        if (resetSearchButt != null) resetSearchButt.setVisible(false);
        MenuItem svSearch = menu.findItem(R.id.svSearch);
        NavigationLevel level = getCurrentLevel(true);
        if (Utils.isSmallTablet(getActivity()) && ((NavigateActivity) getActivity()).getActiveFragment() instanceof VersionDetailsFragment && level == NavigationLevel.SECOND) {
            resetSearchButt.setVisible(false);
            svSearch.setVisible(false);
        } else {
            noDrugButt.setOnMenuItemClickListener(item -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable(SendNoItemFragment.ITEM_TYPE, NoItemTypes.DRUG);
                BaseFragment fragment = SendNoItemFragment.newInstance(bundle);
                if (getActivity() != null) {
                    NavigateActivity activity = (NavigateActivity) getActivity();
                    activity.navigate(fragment, NavigationLevel.SECOND);
                }
                return false;
            });
            resetSearchButt.setVisible(true);
            resetSearchButt.setOnMenuItemClickListener(item -> {
                clearSearch();
                return false;
            });
            searchView = (SearchView) svSearch.getActionView();
            svSearch.setVisible(true);
            searchView.setQueryHint(getString(R.string.chplHint));
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // A submitted query filters exactly as typed text does, then closes the
                        // keyboard.
                        onQueryTextChange(query);
                        Utils.hideKeyboard(searchView, getActivity());
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Typing before doInBackground has built the adapter is ignored, and
                        // textFromSearcher keeps its old value.
                        if (adapter != null && adapter.getFilter() != null) {
                            textFromSearcher = newText;
                            if (searchTextView != null) {
                                searchTextView.setVisibility(View.GONE);
                            }
                            showProgress();
                            adapter.getFilter().filter(newText);
                        }
                        return true;
                    }
                });
            }
            // A saved query is restored by expanding the search item and submitting the text,
            // which runs the filter again.
            if (textFromSearcher != null && !textFromSearcher.isEmpty()) {
                svSearch.expandActionView();
                searchView.requestFocus();
                searchView.setQuery(textFromSearcher, true);
            }
        }
    }

    @Override
    public void onPause() {
        // The stored value can be null when nothing has been typed yet; onResume then reads it
        // back with "" as the default.
        SharedPreferencesUtils.setPreferencesStringValue(getActivity(), SEARCH_TEXT, textFromSearcher);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chpl_list, container, false);
        chplsList = v.findViewById(R.id.listViewChpl);
        searchTextView = v.findViewById(R.id.noDataChpl);
        // When the view is recreated after the adapter already exists, it is attached here. On
        // first creation the adapter is still null, so onPostExecute attaches it.
        if (chplsList.getAdapter() == null) {
            if (adapter != null) {
                adapter.setEmptyListView(searchTextView);
                chplsList.setAdapter(adapter);
            }
        }
        if (searchView != null) {
            searchView.setQuery(textFromSearcher, true);
        }
        return v;
    }

    @Override
    protected Object doInBackground() {
        // The DB is only queried while the list is empty, so an empty result is fetched again on
        // the next run.
        if (chpls.isEmpty()) {
            chpls = DB.getInstance(getActivity()).getChplsForDrugsWithText(getActivity());
        }
        if (adapter == null) {
            // Built once and kept across view recreations, so the filter state survives returning
            // to this fragment.
            adapter = new DrugsWithChplAdapter(getActivity(), chpls, this);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Relies on doInBackground having created the adapter before this runs.
        if (chplsList.getAdapter() == null) {
            adapter.setEmptyListView(searchTextView);
            chplsList.setAdapter(adapter);
        }
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
        NavigateActivity activity = (NavigateActivity) getActivity();
        if (activity != null) {
            activity.showNavigationAsArrow(false);
        }
        if (searchView != null) {
            // Submitting the stored query filters the list again after the fragment comes back.
            searchView.setQuery(SharedPreferencesUtils.getPreferencesStringValue(getActivity(), SEARCH_TEXT, ""), true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (searchView != null) {
            outState.putString(SEARCH_TEXT, searchView.getQuery().toString());
            super.onSaveInstanceState(outState);
        }
    }

    private void clearSearch() {
        if (searchView != null) {
            searchView.setQuery("", false);
        }
        // Before doInBackground has built the adapter there is nothing to filter yet.
        if (adapter != null) {
            // An empty filter string brings back the full list.
            adapter.getFilter().filter("");
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }
}
