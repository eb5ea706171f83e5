/*
 * Backs a list of drug versions grouped into first-letter sections for fast scrolling, and binds
 * each row's name, kind, dose, box, INN, company, prices and indication. setData rebuilds the
 * version list together with the parallel item and section lists, which getSectionForPosition and
 * getPositionForSection read. Every row carries a spinner that picks the INN language, and all
 * rows share one selectedInn, so a choice in any row rebinds the whole list. Clicking a row opens
 * its version details, and clicking the INN opens a list filtered by that INN. On tablets the
 * clicked row stays disabled as the current selection, through setSelected and a cache of bound
 * views.
 */
package pl.draralia.drugbase.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.EditTextUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.BaseActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.entity.DrugVersion;
import pl.draralia.drugbase.entity.InnDetails;
import pl.draralia.drugbase.fragments.DrugListFragment;
import pl.draralia.drugbase.fragments.FavouritiesDrugsFragment;
import pl.draralia.drugbase.fragments.VersionDetailsFragment;
import pl.draralia.drugbase.fragments.VersionsListFragment;
import pl.draralia.drugbase.views.PricesView;

public class DrugVersionAdapter extends BaseAdapter implements SectionIndexer, AdapterView.OnItemSelectedListener {

    private final Context context;
    private final ArrayList<DrugVersion> drugsData;
    /**
     * Position of the row shown as selected, or null when there is none; getView and setSelected
     * disable the row at this position.
     */
    private Integer selected;
    /**
     * Index into InnAdapter's labels, shared by every row: 0 picks the INN name, 1 the Polish name
     * and 2 the Latin name, as read by the switch in getView.
     */
    private int selectedInn = 0;
    private List<Item> items;
    private List<Section> sections;
    /**
     * Maps each bound row view to the position it last showed; the weak keys let views the list
     * discards drop out without explicit removal.
     */
    private Map<View,Integer> viewsCache;


    public DrugVersionAdapter(Context ctx) {
        drugsData = new ArrayList<>();
        items = new ArrayList<>();
        sections = new ArrayList<>();
        viewsCache = new WeakHashMap<>();
        context = ctx;

        // Starts with empty data, so getCount is 0 and the section lists agree with it before any
        // outside setData call.
        setData(null);
    }

    /**
     * Looks up the row's child views once, and gives its spinner a new InnAdapter and this adapter
     * as listener, so a choice in any row reaches onItemSelected.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.drugNameView = convertView.findViewById(R.id.drugName);
        holder.kindView = convertView.findViewById(R.id.kind);
        holder.doseView = convertView.findViewById(R.id.dose);
        holder.boxView = convertView.findViewById(R.id.box);
        holder.innView = convertView.findViewById(R.id.inn);
        holder.companyView = convertView.findViewById(R.id.company);
        holder.indicView = convertView.findViewById(R.id.indic);
        holder.pvPrices = convertView.findViewById(R.id.pvPrices);
        holder.sInn = convertView.findViewById(R.id.sInn);
        holder.sInn.setAdapter(InnAdapter.getInstance(context));
        holder.sInn.setOnItemSelectedListener(this);

        return holder;
    }

    private static class ViewHolder {
        private TextView drugNameView;
        private TextView kindView;
        private TextView doseView;
        private TextView boxView;
        private TextView innView;
        private TextView companyView;
        private TextView indicView;
        private PricesView pvPrices;
        private Spinner sInn;
    }

    /**
     * Replaces all rows with the given versions, or clears them when data is null, then rebuilds
     * sections from runs of equal first letters. For names Apap, Aspirin, Bioprazol it makes
     * section A starting at 0 and section B starting at 2, with section numbers 0, 0, 1 for the
     * items. Letters are grouped only when adjacent, so unsorted input can repeat a header.
     */
    public void setData(ArrayList<DrugVersion> data) {
        drugsData.clear();
        items.clear();
        sections.clear();

        if(data != null)
            drugsData.addAll(data);

        String letter = null;

        for(int i=0; i < drugsData.size(); i++) {
            Item item = new Item();
            item.name = drugsData.get(i).getName();

            // Upper-casing puts apap and Aspirin into the same section.
            String firstLetter = item.name.substring(0, 1).toUpperCase();

            if(!firstLetter.equals(letter)) {
                Section section = new Section();
                section.header = firstLetter;
                section.startPosition = i;
                sections.add(section);

                letter = firstLetter;
            }

            // The item belongs to the most recently opened section, whether or not this step
            // opened it.
            item.sectionNumber = sections.size() - 1;
            items.add(item);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drugsData.size();
    }

    @Override
    public DrugVersion getItem(int position) {
        return drugsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the version id, not the position.
        return drugsData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = ((LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.row_drug_search_page, null);

            holder = createViewHolder(convertView);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
            if (holder == null)
                holder = createViewHolder(convertView);
        }

        // Records the row's current position so setSelected can enable or disable rows without
        // a full refresh.
        viewsCache.put(convertView, position);

        // Keeps every row's spinner showing the shared language choice; onItemSelected ignores any
        // callback this causes, because the index is unchanged.
        holder.sInn.setSelection(selectedInn);

        final DrugVersion item = drugsData.get(position);
        holder.drugNameView.setText(item.getName());
        holder.kindView.setText(item.getKind());
        holder.doseView.setText(item.getDose());
        holder.boxView.setText(item.getBox());

        InnDetails innDetails = item.getInnDetails();

        String innText = null;
        if(innDetails != null) {
            // Any other index leaves innText null, so the version's own INN is shown.
            switch (selectedInn) {
                case 0:
                    innText = innDetails.getName();
                break;
                case 1:
                    innText = innDetails.getNamePl();
                break;
                case 2:
                    innText = innDetails.getNameLatin();
                break;
                default:
            }
        }

        // Fall back to the INN stored on the version itself
        if (StringUtils.isBlank(innText))
            innText = item.getInn();

        if(StringUtils.isNotBlank(innText)) {
            EditTextUtils.setTextFormHtml(holder.innView, innText);

            holder.innView.setOnClickListener(v -> {
                boolean setFoundDrugsList = false;
                boolean setFoundFavDrugs = false;

                // Reuses any drug list or favourites list already present by switching its adapter
                // to INN mode and filtering by the version's own INN, not by the translated text
                // shown.
                for (Fragment fragment: ((NavigateActivity)context).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof DrugListFragment) {
                        DrugListFragment drugListFragment = (DrugListFragment)fragment;
                        drugListFragment.getAdapter().setByInn(true);
                        drugListFragment.getAdapter().getFilter().filter(item.getInn());

                        setFoundDrugsList = true;
                    }else if (fragment instanceof FavouritiesDrugsFragment) {
                        FavouritiesDrugsFragment favsDrugsList = (FavouritiesDrugsFragment)fragment;
                        favsDrugsList.getAdapter().setByInn(true);
                        favsDrugsList.getAdapter().getFilter().filter(item.getInn());

                        setFoundFavDrugs = true;
                    }
                }

                Bundle args = new Bundle();
                args.putString("INN", item.getInn());
                BaseFragment fr;

                // Opens a new list of the same kind as the one found, preferring the drug list;
                // when neither is present, a drug list is opened.
                if(setFoundDrugsList) {
                    fr = DrugListFragment.newInstance(args);
                } else if(setFoundFavDrugs) {
                    fr = FavouritiesDrugsFragment.newInstance(args);
                } else {
                    fr = DrugListFragment.newInstance(args);
                }

                ((NavigateActivity) context).navigate(fr, NavigationLevel.THIRD_FULL_SCREEN);
            });

        }else{
            holder.innView.setText(R.string.noInnText);
            holder.innView.setOnClickListener(null);
        }
        holder.companyView.setText(item.getCompany());

        if(holder.pvPrices != null)
            holder.pvPrices.setPrices(item.getPricesList());

        holder.indicView.setText(item.getIndication().getName());

        // Opens the version details; on tablets the clicked position is also marked selected, so
        // that row is shown disabled.
        convertView.setOnClickListener(v -> {

            BaseActivity activity = (BaseActivity)context;
            int versionId = item.getId();

            VersionDetailsFragment versionDetailsFragment = VersionDetailsFragment.newInstance(
                                        item.getGid(), versionId, item, item.getGroupName());

            if (activity != null)
                activity.navigate(versionDetailsFragment, NavigationLevel.THIRD);

            if (Utils.isTablet(context))
                setSelected(position);
        });

        // Shows the indication's name and description in a dialog hosted by the activity's
        // fragment manager.
        holder.indicView.setOnClickListener(v -> {

            AppCompatActivity activity = (AppCompatActivity)context;

            AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            ab.setTitle(String.format("%s%s", context.getString(R.string.indicationTitle),
                                            item.getIndication().getName()))
                    .setMessage(item.getIndication().getDescr())
                    .setPositiveButton(context.getString(R.string.ok), null);

            DialogFragment dialog = FragmentDialogUtil.convertAlertDialog(ab);
            if (activity != null)
                dialog.show(activity.getSupportFragmentManager(), VersionsListFragment.class.getName());

        });

        // Rebinding also applies the selection, so a recycled view does not keep the enabled state
        // of its previous position.
        convertView.setEnabled(selected == null || position != selected);

        return convertView;
    }

    /**
     * Updates every cached row by the position recorded when it was last bound. Passing null enables
     * all of them.
     */
    public void setSelected(Integer sel) {
        selected = sel;

        // Rows not currently in the cache pick up the new state when getView next binds them.
        for(Map.Entry<View,Integer> v : viewsCache.entrySet()) {
            v.getKey().setEnabled(!v.getValue().equals(sel));
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // A section index past the last section is returned unchanged rather than mapped to a
        // position.
        if(sections.size() <= sectionIndex)
            return sectionIndex;
        else
            return sections.get(sectionIndex).startPosition;
    }

    @Override
    public int getSectionForPosition(int position) {

        // A position past the items is returned as its own section number, as
        // getPositionForSection does for sections.
        if(items.size() <= position)
            return position;
        else
            return items.get(position).sectionNumber;
    }


    @Override
    public Object[] getSections() {
        // The Section objects are returned, and their toString gives the header letter that the
        // fast-scroll overlay shows.
        return sections.toArray();
    }

    private static class Section {
        String header;
        int startPosition;

        @NonNull
        @Override
        public String toString() {
            return header;
        }
    }

    private static class Item {
        int sectionNumber;
        public String name;
    }

    private static class InnAdapter extends  BaseAdapter {
        /**
         * Labels in the order of the cases in the outer getView's switch.
         */
        String[] data =  {"Inn ENG", "Inn PL", "Inn ŁAC"};
        Context context = null;

        /**
         * Builds a new adapter on every call, so each row's spinner has its own instance.
         */
        static InnAdapter getInstance(Context ctx) {
            InnAdapter innAdapter = new InnAdapter();
            innAdapter.context = ctx;

            return innAdapter;
        }

        @Override
        public int getCount() {
            // Without a context the adapter reports no entries and empty labels.
            return context != null ? data.length : 0;
        }

        @Override
        public String getItem(int i) {
            return context != null ? data[i] : "";
        }

        @NonNull
        private ViewHolder createViewHolder() {
            ViewHolder holder = new ViewHolder();
            holder.tv = new TextView(context);
            holder.tv.setDuplicateParentStateEnabled(true);

            int color = ContextCompat.getColor(context, R.color.blue_text);
            holder.tv.setTextColor(color);
            holder.tv.setPadding(35, 25, 25, 25);

            return holder;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            String item = getItem(i);

            if (convertView == null) {
                holder = createViewHolder();
                convertView = holder.tv;
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
                if (holder == null)
                    holder = createViewHolder();

                // The returned view is always the holder's TextView, so a recycled view without a
                // tag is replaced by a new label.
                convertView = holder.tv;
            }

            holder.tv.setText(item);

            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        static class ViewHolder {
            private TextView tv;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning on an unchanged index avoids a full refresh when a spinner reports the value
        // getView already set.
        if(selectedInn == i)
            return;

        selectedInn = i;

        notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
