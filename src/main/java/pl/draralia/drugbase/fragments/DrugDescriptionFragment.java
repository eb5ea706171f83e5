/*
 * Shows a drug's description sections as an expandable list, one group per caption with its text
 * as the single child. newInstance stores the group id and name as arguments; doInBackground reads
 * them, fetches descriptions from the network, falls back to the locally stored copy, then sorts
 * them. onPostExecute shows the name, stores non-empty results locally, feeds the adapter and
 * shows an information dialog when there is nothing to show. onActivityCreated and onPostExecute
 * use the views that onCreateView looks up.
 */
package pl.draralia.drugbase.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.EditTextUtils;
import com.weldanor.utils.TextUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.entity.Description;
import pl.draralia.drugbase.entity.Descriptions;
import pl.draralia.drugbase.utils.DescrUtil;

public class DrugDescriptionFragment extends BaseFragment {
    private static final String GNAME = "GNAME";
    private static final String GID = "GID";
    private static final String DRUG = "DRUG";
    private static final String VID = "VID";
    private static final String FAV = "FAV";
    private ExpandableListView descriptionContentsList;
    private TextView nameView;
    private String name;
    private List<Description> descriptions = new ArrayList<>();
    private DescriptionsAdapter adapter = null;
    private boolean isOnlyPicture = false;
    private Bitmap box;
    /**
     * Each onCreateView replaces it with the view from the newest banner.
     */
    private ImageView packageImage;

    public DrugDescriptionFragment() {
    }

    /**
     * The id and name put here are the only inputs doInBackground reads; without arguments it
     * loads nothing.
     */
    public static DrugDescriptionFragment newInstance(int gid, String gname) {
        DrugDescriptionFragment fragment = new DrugDescriptionFragment();
        Bundle args = new Bundle();
        args.putInt(GID, gid);
        args.putString(GNAME, gname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once and kept across view recreation, so the list keeps its data when the view is
        // rebuilt; it is attached here because onCreateView has already set
        // descriptionContentsList.
        if (adapter == null)
            adapter = new DescriptionsAdapter(getActivity());
        descriptionContentsList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.drug_descr, container, false);

        // The banner is inflated only to obtain packageImage; it is not added to root.
        View banner = inflater.inflate(R.layout.description_header, container, false);
        packageImage = banner.findViewById(R.id.package_image_desc_up);

        nameView = root.findViewById(R.id.tvName);
        descriptionContentsList = root.findViewById(R.id.elvDescrContents);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        setHasOptionsMenu(true);
        NavigateActivity activity = ((NavigateActivity) getActivity());
        // On non-tablet devices the navigation icon is shown as an arrow.
        if (activity != null && !Utils.isTablet(activity))
            activity.showNavigationAsArrow(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On small tablets the shared detailed_search menu is inflated but its three items are
        // hidden, so this fragment adds no visible search actions.
        if (Utils.isSmallTablet(getActivity())) {
            inflater.inflate(R.menu.detailed_search, menu);
            MenuItem noDrugButt = menu.findItem(R.id.noDrugButt);
            if (noDrugButt != null)
                noDrugButt.setVisible(false);
            MenuItem resetSearchButt = menu.findItem(R.id.resetSearchButt);
            if (resetSearchButt != null)
                resetSearchButt.setVisible(false);
            MenuItem searchItem = menu.findItem(R.id.svSearch);
            if (searchItem != null)
                searchItem.setVisible(false);
        }
    }

    @Override
    protected Object doInBackground() {
        Bundle args = getArguments();
        if (args == null)
            return null;

        int gid = args.getInt(GID);
        name = args.getString(GNAME);

        // Cleared first so a repeated load replaces the previous results instead of adding to
        // them.
        descriptions.clear();

        descriptions.addAll(parseResponse(DescrUtil.getDescrFromInternet(getActivity(), gid)));

        // fall back to the locally stored descriptions
        if (descriptions.isEmpty())
            descriptions.addAll(parseResponse(DescrUtil.getDescr(getActivity(), gid)));

        // Orders sections alphabetically by caption, since parseResponse returns an unordered set;
        // a pair where either description, or the first caption, is null counts as equal.
        Collections.sort(descriptions, (o1, o2) -> {
            if (o1 != null && o2 != null) {
                if (o1.getCaption() != null)
                    return o1.getCaption().compareTo(o2.getCaption());
                else return 0;
            } else
                return 0;
        });

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        nameView.setText(name);

        // With no descriptions but a package picture, a blank placeholder is added so the list has
        // one group, and isOnlyPicture records that the dialog is still needed.
        if (descriptions == null || descriptions.isEmpty()) {
            if (box != null) {
                if (descriptions == null)
                    this.descriptions = new ArrayList<>();
                this.descriptions.add(new Description("", "", 0));
                isOnlyPicture = true;
            }
        }
        else {
            // Non-empty results are stored locally keyed by the group id, the same key
            // doInBackground passes to DescrUtil.getDescr.
            Descriptions toStore = new Descriptions();
            for (Description description : descriptions)
                toStore.Insert(description);
            DescrUtil.putDescr(getActivity(), getArguments().getInt(GID), toStore);
        }

        adapter.setData(descriptions);

        // The picture is shown only when box is set; otherwise the image view is taken out of
        // layout with GONE.
        if (box != null) {
            packageImage.setImageBitmap(box);
            packageImage.setVisibility(View.VISIBLE);
        }
        else {
            packageImage.setVisibility(View.GONE);
        }

        // Dialog when nothing real was loaded: either an empty list or only the placeholder added
        // above.
        if (descriptions.isEmpty() || isOnlyPicture) {
            FragmentDialogUtil.TextDialog dialog = new FragmentDialogUtil.TextDialog();
            Bundle args = new Bundle();
            args.putString("TITLE", getString(R.string.inform));
            args.putString("TEXT", getString(R.string.no_drug_desc));
            dialog.setArguments(args);
            if (getActivity() != null)
                dialog.show(getActivity().getSupportFragmentManager(), "info");
        }
    }

    /**
     * Splits the response into records on "#x#\n" and keeps each record with at least five
     * '#'-separated fields, numbered by its 1-based position among all records; blank input gives
     * an empty set. Results go into a HashSet, so order is lost and descriptions equal under
     * Description.equals collapse to one.
     */
    public Collection<Description> parseResponse(String response) {
        if (StringUtils.isBlank(response))
            return new HashSet<>(0);
        String[] opisy = response.split("#x#\n");
        Set<Description> result = new HashSet<>(opisy.length);
        for (int i = 0; i < opisy.length; i++) {
            String opisRow = opisy[i];
            // fields are separated by '#'; caption at index 3, content at index 4
            String[] opisArray = String.format(" %s ", opisRow).split("#");
            if (opisArray.length >= 5) {
                result.add(new Description(opisArray[3], opisArray[4], (i + 1)));
                Log.i("NAME", opisArray[3]);
            }
        }
        return result;
    }

    public static class DescriptionsAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<Description> data = new ArrayList<>(0);

        public DescriptionsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies into its own list, so later changes to the caller's collection don't reach the
         * adapter; null leaves it empty; then asks the list view to redraw.
         */
        public void setData(Collection<Description> data) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return data.get(groupPosition).getCaption();
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).getValue();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int i) {
            // Every section has exactly one child, its text, which getChild returns regardless of
            // childPosition.
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.description_header, parent, false);
            TextView descHeader = v.findViewById(R.id.tvText);
            descHeader.setText(getGroup(groupPosition));

            ImageView pakageImage = v.findViewById(R.id.package_image_desc_up);

            View padding = v.findViewById(R.id.granate_padding);

            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.description_content, parent, false);
            // Escapes the text with TextUtils.escapeSigns before rendering it as HTML into the
            // row's text view.
            EditTextUtils.setTextFormHtml(v.findViewById(R.id.tvText), TextUtils.escapeSigns(getChild(groupPosition, childPosition)));
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
