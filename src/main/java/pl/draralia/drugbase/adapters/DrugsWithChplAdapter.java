/*
 * Shows Chpl entries and narrows them to those whose description contains a typed phrase,
 * colouring each occurrence of the phrase in the shown description. chplData holds all entries and
 * filteredChpls the ones shown. The filter computes matches off the main thread, and
 * publishResults swaps them in, stores the phrase for getView and toggles the optional empty-list
 * view. The owning fragment is asked to show progress while filtering and to hide it afterwards,
 * and tapping a row opens the versions list for that drug.
 */
package pl.draralia.drugbase.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;

import java.util.ArrayList;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.entity.Chpl;
import pl.draralia.drugbase.fragments.DrugsWithChplFragment;
import pl.draralia.drugbase.fragments.VersionsListFragment;

public class DrugsWithChplAdapter extends BaseAdapter
                                    implements AdapterView.OnItemSelectedListener, Filterable {

    private final Context context;
    private ArrayList<Chpl> chplData = new ArrayList<>();
    /**
     * Entries currently shown; it starts as a copy of all entries, so the full list appears before
     * any filtering.
     */
    private ArrayList<Chpl> filteredChpls = new ArrayList<>();
    private final DrugsWithChplFragment fragment;
    private Filter filter = null;
    private View emptyListView = null;
    //string to check if contains
    private String textToCheck = "";

    public DrugsWithChplAdapter(Context context, ArrayList<Chpl> chplData,
                                                    DrugsWithChplFragment fragment) {
        this.context = context;
        this.fragment = fragment;

        if(chplData != null) {
            // The caller's list is kept as it is, while the shown list is a separate list filled
            // from it.
            this.chplData = chplData;
            filteredChpls = new ArrayList<>();
            filteredChpls.addAll(chplData);
            // emptyListView is still null here, so this call only notifies observers.
            refreshEptyListView();
        }
    }

    /**
     * Shows the empty view only when nothing is shown, hides it otherwise, and then refreshes the
     * list.
     */
    public void refreshEptyListView()
    {
        if(getCount() == 0 && emptyListView != null) {
            emptyListView.setVisibility(View.VISIBLE);
        }else if(emptyListView != null)
            emptyListView.setVisibility(View.GONE);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredChpls.size();
    }

    @Override
    public Chpl getItem(int i) {
        return filteredChpls.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, with 0 for a null entry.
        return filteredChpls.get(i) == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        Chpl chpl;

        if (view == null) {
            LayoutInflater inflate = ((Activity)context).getLayoutInflater();
            view = inflate.inflate(R.layout.row_chpl, viewGroup, false);

            holder = new Holder();
            holder.chplDrugName = view.findViewById(R.id.chplDrugName);
            holder.chplDescr = view.findViewById(R.id.chplDescr);

            view.setTag(holder);
        }else {
            holder = (Holder)view.getTag();
        }

        chpl = filteredChpls.get(i);
        // A recycled row keeps nothing of its previous entry.
        holder.chplDrugName.setText(null);
        holder.chplDescr.setText(null);

        if(chpl != null) {
            //podswietlanie tekstu -- tylko dla searcha
            if(chpl.getDescr() != null) {
                //stworze spannablestring do highlightu wg przeszukiwanej frazy
                SpannableString spannableString = new SpannableString(
                                                    Html.fromHtml(chpl.getDescr()));
                //robienie napisu z fromHtml na potrzeby highlightu
                if (!textToCheck.isEmpty()) {
                    //htmlString będzie toString z fromHtml... opisu chpl
                    String htmlString = Html.fromHtml(chpl.getDescr().toLowerCase()).toString();
                    //przesuniecie poczatku htmlString wzgledem calego opisu
                    int offset = 0;
                    //jezeli h.. zawiera szukana fraze
                    while (htmlString.contains(textToCheck)) {
                        //zbieram kolejne wystapienia frazy w bodziku
                        int index = htmlString.indexOf(textToCheck) + offset;

                        // Occurrences are found in a lower-cased plain-text copy, and spans go at
                        // the same offsets in the original-case text; each pass cuts the copy
                        // after the match and adds the cut length to offset. For description abc
                        // abc and phrase bc, the first span covers 1 to 3, the copy becomes " abc"
                        // with offset 3, and the next span covers 5 to 7.
                        int end = htmlString.indexOf(textToCheck) + textToCheck.length() + offset;
                        int color = ContextCompat.getColor(context, R.color.chpl_check_color);

                        //dodaje highlight do spannablestringa
                        spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //usuwam z htmlString już przeszukane srodki
                        htmlString = htmlString.substring(end - offset);
                        // Offset now equals the position in the full text where the shortened copy
                        // begins.
                        offset = end;
                    }
                }

                // The SPANNABLE buffer type keeps the colour spans on the shown text.
                holder.chplDescr.setText(spannableString, TextView.BufferType.SPANNABLE);
            }

            holder.chplDrugName.setText(chpl.getDrugName());
        }

        // The listener captures this position's entry; a null entry makes the click do nothing.
        view.setOnClickListener((v) -> {

            if(chpl != null) {
                VersionsListFragment fr = VersionsListFragment.newInstance(chpl.getGid(), chpl.getDrugName());
                //przechodze do listy wersji leku z wybranym drugName
                ((NavigateActivity) context).navigate(fr, NavigationLevel.SECOND);
            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {

        // A single filter is created on first use and reused for every later query.
        if(filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    if(fragment != null)
                        fragment.showProgress();

                    // performFiltering runs on a worker thread, so the phrase getView highlights is
                    // set in publishResults, together with the entries it matched.
                    String textToCheck = constraint.toString().toLowerCase();
                    ArrayList<Chpl> tempChpls = new ArrayList<>();

                    // When the constraint is the empty string, no entry is collected, so the list
                    // becomes empty.
                    if (!constraint.equals("")) {

                        for (Chpl c : chplData) {

                            // An entry without a description matches nothing.
                            if(c.getDescr() != null && c.getDescr().toLowerCase().contains(textToCheck) ) {
                                tempChpls.add(c);
                            }
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.values = tempChpls;
                    results.count = tempChpls.size();

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // performFiltering always returns a list, so the shown entries are replaced
                    // even when nothing matched.
                    if(results != null && results.values != null) {
                        textToCheck = constraint.toString().toLowerCase();
                        filteredChpls.clear();
                        filteredChpls.addAll((ArrayList<Chpl>) results.values);
                        refreshEptyListView();
                    }

                    // Progress is hidden whether or not results were applied.
                    if(fragment != null)
                        fragment.hideProgress();
                }
            };
        }

        return filter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) { }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    /**
     * The view is shown or hidden on the next refreshEptyListView call, which each applied filter
     * result triggers.
     */
    public void setEmptyListView(View v) {
        emptyListView = v;
    }

    static class Holder{
        TextView chplDrugName;
        TextView  chplDescr;
    }
}
