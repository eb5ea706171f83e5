/*
 * Feeds a list of drug groups to an Android list view, with letter sections for fast scrolling and
 * a text filter. drugsData holds every drug and filteredDrugs holds the rows on screen. setData
 * rebuilds the sections and the per-row section indices from whichever list it receives, and the
 * filter calls it with its results, so the sections follow the visible rows. Typed queries, taps
 * on a row's INN, and the add and remove methods all go through getFilter; add and remove first
 * reset the visible list and drop the filter so that the last query is applied again. Tapping a
 * row opens that drug's versions list.
 */
package pl.draralia.drugbase.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.enums.NavigationLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.entity.DrugGroup;
import pl.draralia.drugbase.fragments.VersionsListFragment;

public class DrugListAdapter extends BaseAdapter implements SectionIndexer, AdapterView.OnItemSelectedListener, Serializable, Filterable {

    /**
     * Rebuilt by setData: one Section per run of equal headers and one Item per row holding its
     * section index, read by the SectionIndexer methods.
     */
    private final List<Item>         items    = new ArrayList<>();
    private final List<Section>      sections = new ArrayList<>();
    /**
     * Full list that the filter searches; the constructor keeps the caller's list itself, so
     * addDrug and removeDrug change that list too.
     */
    private       ArrayList<DrugGroup> drugsData = new ArrayList<>();
    private final Activity           activity;
    /**
     * Rows actually shown; getCount, getItem and getView all index into this list.
     */
    private       ArrayList<DrugGroup> filteredDrugs = new ArrayList<>();
    private Filter filter;
    /**
     * Last query given to performFiltering; removeDrug and addDrug apply it again, and click
     * tracking reports it.
     */
    private String searchQuery = "";
    private boolean byInn = false;

    private              boolean fromFav;
    /**
     * When fewer rows than this are shown, special drugs are hidden in getView.
     */
    private static final int REMOVE_POSITIONING_UNDER = 10;

    /**
     * Ids drawn with the special background even when the DrugGroup itself is not marked special.
     */
    private final Set<Integer> specialGids;

    /**
     * With null data both lists stay empty and setData is not called, so no sections exist until
     * data arrives.
     */
    public DrugListAdapter(Activity act, ArrayList<DrugGroup> drugsData, Set<Integer> spGids, boolean fav) {

        this.activity = act;
        this.specialGids = spGids;
        this.fromFav = fav;
        if (drugsData != null) {
            this.drugsData = drugsData;
            filteredDrugs = new ArrayList<>();
            filteredDrugs.addAll(drugsData);
            setData(drugsData);
        }
    }

    /**
     * Finds the first entry with this id by a linear scan.
     */
    public DrugGroup removeDrug(int gid) {
        DrugGroup drug = null;
        for(int i=0; i<drugsData.size();i++){
            if(drugsData.get(i).getId() == gid){
                drug = drugsData.get(i);
                break;
            }
        }
        // An unknown gid leaves drug null and returns null. filteredDrugs is reset to the full
        // list, then a fresh filter applies the last query to it again.
        drugsData.remove(drug);
        filteredDrugs.clear();
        filteredDrugs.addAll(drugsData);
        setData(drugsData);
        // A new filter is needed because the old one remembers its last query and returns nothing
        // for an equal query, which would leave the rebuilt list unfiltered.
        filter = null;
        getFilter().filter(searchQuery);
        return drug;
    }

    /**
     * Inserts before the first entry whose getNameWithKind sorts after it, using case-sensitive
     * String order, so an already sorted list stays sorted; otherwise the drug is appended.
     * filteredDrugs is reset and filtered again as in removeDrug.
     */
    public void addDrug(DrugGroup drug) {
        for (int i=0; i<drugsData.size(); i++){
            if(drugsData.get(i).getNameWithKind().compareTo(drug.getNameWithKind()) > 0) {
                drugsData.add(i, drug);
                break;
            }
        }
        // If no later name was found, the loop inserted nothing and the drug is appended; contains
        // compares entries with DrugGroup.equals.
        if(!drugsData.contains(drug)) {
            drugsData.add(drug);
        }
        filteredDrugs.clear();
        filteredDrugs.addAll(drugsData);
        setData(drugsData);
        filter = null;
        getFilter().filter(searchQuery);
    }


    /**
     * Groups rows by the upper-cased first letter of getName; a digit becomes 0-9, and a special
     * drug gets * while fewer than two sections exist. A section starts whenever the header
     * differs from the previous row's, so unsorted input repeats headers. Example: Apap, Aspiryna,
     * Bioprazol give section A at 0 and section B at 2, with the items in sections 0, 0 and 1.
     */
    public void setData(ArrayList<DrugGroup> drugsData) {
        if (drugsData != null) {

            sections.clear();
            items.clear();

            String firstCharacter;
            String prevCharacter = null;
            for (int i = 0; i < drugsData.size(); i++) {

                Item item = new Item();
                item.name = drugsData.get(i).getName();

                firstCharacter = item.name.length() > 0 ? item.name.substring(0, 1).toUpperCase() : "";
                if(drugsData.get(i)!=null && drugsData.get(i).isSpecial() && sections.size() < 2){
                    firstCharacter = "*";
                } else {
                    if (NumberUtils.isCreatable(firstCharacter)) {
                        firstCharacter = "0-9";
                    }
                }
                if (!firstCharacter.equals(prevCharacter)) {

                    Section section = new Section();
                    section.header = firstCharacter;
                    section.startPosition = i;
                    sections.add(section);
                    prevCharacter = firstCharacter;
                }

                item.sectionNumber = sections.size() - 1;

                items.add(item);
            }

        }
        // Runs even for null input, so the view still refreshes.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Recreates the shown list from the full list if it has been set to null.
        if(filteredDrugs == null){
            filteredDrugs = new ArrayList<>();
            if(drugsData!=null) {
                filteredDrugs.addAll(drugsData);
            }
        }
        return filteredDrugs.size();
    }

    @Override
    public DrugGroup getItem(int position) {

        return filteredDrugs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the drug id; a null entry gives 0.
        if(filteredDrugs != null && filteredDrugs.get(position) != null){
            return position;
        }
        else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_group_search_page, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
            // A recycled view with a null tag gets a fresh holder, which is not stored as its tag.
            if (holder == null) {
                holder = createViewHolder(convertView);
            }
        }
        final DrugGroup group = filteredDrugs.get(position);

        if (group != null) {
            /*
             * Nie wyświetlamy leków specjalnych, jeżeli wyników wyszukiwania jest mniej niż 10
             */
            if(!(filteredDrugs.size()<REMOVE_POSITIONING_UNDER && group.isSpecial())) {
                holder.llRow.setVisibility(View.VISIBLE);
                if (group.isWithKind()) {
                    holder.groupNameView.setText(group.getNameWithKind());
                } else {
                    holder.groupNameView.setText(group.getName());
                }

                holder.companyView.setText(group.getCompany());

                if (group.getInn().isEmpty()) {
                    holder.innView.setText(activity.getString(R.string.noInnText));

                } else {
                    holder.innView.setText(group.getInn());
                }

                // Only the first row of each section shows its header, found by comparing each
                // section's startPosition with this row's position.
                boolean sectionFound = false;
                for (Section section : sections) {
                    if (section.startPosition == position) {
                        holder.sectionName.setText(section.header);
                        holder.sectionName.setVisibility(View.VISIBLE);
                        sectionFound = true;
                        break;
                    }
                }
                if (!sectionFound) {
                    holder.sectionName.setVisibility(View.GONE);
                }

                if (group.isSpecial() || specialGids.contains(group.getId())) {
                    holder.llRow.setBackgroundResource(R.drawable.content_background_special);
                } else {
                    holder.llRow.setBackgroundResource(R.drawable.content_background);

                }
            } else {
                // Hidden rows still get the listeners below.
                holder.llRow.setVisibility(View.GONE);
                holder.sectionName.setVisibility(View.GONE);
            }

            // Opens the versions list for this drug at the second navigation level; the adapter is
            // handed to the fragment only when fromFav is set, otherwise null is passed. The
            // activity must be a NavigateActivity for the cast to succeed.
            holder.llRow.setOnClickListener(
                    (View v) -> {
                        String drugSpecialString = String.valueOf(group.isSpecial());
                        sendInfoToGoogleAnalytics(group.getName(), drugSpecialString, position);
                        VersionsListFragment fragment = VersionsListFragment.newInstance(group.getId(), group.getName());
                        if (fromFav) {
                            fragment.setGroupAdapter(this);
                        } else {
                            fragment.setGroupAdapter(null);
                        }
                        ((NavigateActivity) activity).navigate(fragment, NavigationLevel.SECOND);
                    });
            // Tapping the INN replaces the current query with that INN, so the list narrows to
            // drugs whose name or INN begins with it.
            holder.innView.setOnClickListener(
                    (v) -> {
                        byInn = true;
                        getFilter().filter(group.getInn());
                    }
            );

        }
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionNumber) {
        // Out-of-range section numbers come back unchanged; for example, 5 with three sections
        // returns 5.
        if(sections.size()<=sectionNumber) {
            return sectionNumber;
        } else {
            return sections.get(sectionNumber).startPosition;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the items list are returned as they are, not as a section index.
        if(items.size() <= position) {
            return position;
        } else {
            return items.get(position).sectionNumber;
        }
    }

    @Override
    public Object[] getSections() {
        // Section.toString returns the header, which the fast-scroll index displays.
        return sections.toArray();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private static class Section {
        String header;
        int    startPosition;

        @Override
        public String toString() {
            return header;
        }
    }

    private static class Item {
        public String name;
        int    sectionNumber;
    }

    private static class ViewHolder {
        private TextView  groupNameView;
        private TextView  companyView;
        private TextView  innView;
        private TextView  sectionName;
        private View      llRow;
    }

    @Override
    public Filter getFilter() {

        if(filter==null){
            filter = new Filter() {
                // Last query whose results were published.
                CharSequence prev;

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // An identical query, as the same object or an equal one, returns null;
                    // publishResults ignores null, so the shown list stays as it is.
                    if(prev == charSequence || (prev != null && prev.equals(charSequence))){
                        return null;
                    }
                    if(charSequence==null) {
                        charSequence = "";
                    }
                    searchQuery = charSequence.toString();
                    ArrayList<DrugGroup> filtered = new ArrayList<>();

                    // An empty or null query shows every drug.
                    if(charSequence.equals("")){
                        filtered.addAll(drugsData);
                    } else {
                        for(DrugGroup group : drugsData) {
                            String search = charSequence.toString().toLowerCase();
                            String groupName = group.getName().toLowerCase();
                            String groupInn = group.getInn().toLowerCase();
                            String groupCompany = group.getCompany().toLowerCase();
                            String groupAtc = group.getAtc().toLowerCase();
                            // Matching is a case-insensitive prefix test on the name, then on the
                            // whole INN, then on each trimmed part of an INN joined with '+'.
                            // Example: INN 'paracetamol + kofeina' with query 'kof' splits into
                            // 'paracetamol ' and ' kofeina'; the second part, trimmed, starts with
                            // 'kof', so the drug is kept.
                            boolean add = (groupName.startsWith(search));
                            if (!add && !groupInn.isEmpty()) {
                                add = groupInn.startsWith(search);
                                if(!add) {
                                    if (groupInn.contains("+")) {
                                        String[] innParts = groupInn.split("\\+");
                                        for (String innPart : innParts) {
                                            add = innPart.trim().startsWith(search);
                                            if (add) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (add) {
                                filtered.add(group);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = filtered;
                    results.count = filtered.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Results are copied into the existing filteredDrugs list and the sections are
                    // rebuilt from it, so section positions match the rows shown rather than the
                    // full list.
                    if(filterResults!=null && filterResults.values!=null){
                        filteredDrugs.clear();
                        filteredDrugs.addAll((ArrayList<DrugGroup>) filterResults.values);
                        prev = charSequence;
                        setData(filteredDrugs);
                        notifyDataSetChanged();
                    }
                }
            };
        }
        return filter;
    }

    /**
     * Searches the full list, not the filtered one, and returns the first match or null.
     */
    public DrugGroup getDrugByGid(int gid) {

        for(DrugGroup group : drugsData){
            if(group.getId() == gid){
                return group;
            }
        }
        return null;
    }
    /**
     * Exact, case-sensitive name match over the full list; it may return several groups or an
     * empty list.
     */
    public ArrayList<DrugGroup> getDrugByName(String name) {
        ArrayList<DrugGroup> list = new ArrayList<>();
        for(DrugGroup group : drugsData){
            if(group.getName().equals(name)){
                list.add(group);
            }
        }
        return list;
    }


    private ViewHolder createViewHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.groupNameView = row.findViewById(R.id.groupName);
        holder.companyView = row.findViewById(R.id.company);
        holder.innView = row.findViewById(R.id.inn);
        holder.sectionName = row.findViewById(R.id.sectionName);
        holder.llRow = row.findViewById(R.id.llRow);
        return holder;
    }

    //wysylanie informacji o kliknieciu w aktywnosc do Google Analytics
    private void sendInfoToGoogleAnalytics(String drugName, String drugSpecialString, int position) {
        TrackingApplication.trackerEvent("Klik_Na_Lek", drugName, drugSpecialString, position);
        if (searchQuery != null) {
            TrackingApplication.trackerEvent("Klik_Na_Lek_Wyszukiwanie", drugName, searchQuery);
        }else {
            TrackingApplication.trackerEvent("Klik_Na_Lek_Wyszukiwanie", drugName, "");
        }
    }

    public void setByInn(boolean b) {
        byInn = b;
    }
}
