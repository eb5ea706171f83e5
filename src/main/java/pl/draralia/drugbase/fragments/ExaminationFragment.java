/*
 * Shows the exams returned by DB in a spinner, with one entry per distinct exam name. Picking an
 * entry lists the descriptions of every row with that name as bullet lines. When DB returns no
 * exams, the spinner, instructions and text are hidden and a warning is shown instead.
 */
package pl.draralia.drugbase.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.db.Examination;

public class ExaminationFragment extends BaseFragment {

    /**
     * Replaced with a fresh DB result on every onCreateView, so the spinner always reflects the
     * current data.
     */
    private ArrayList<Examination> examList = new ArrayList<>();

    private static final String BLANK_SPACE = " ";
    /**
     * Index into examNames, the deduplicated names, not into examList.
     */
    private int itemSelected = 0;

    public static ExaminationFragment newInstance(Bundle bundle) {
        ExaminationFragment fragment = new ExaminationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.examination_fragment, container, false);
        final Spinner spinner = v.findViewById(R.id.examination);
        final TextView text = v.findViewById(R.id.examinationText);
        final TextView howTo = v.findViewById(R.id.howTo);
        final TextView warning = v.findViewById(R.id.warning);
        examList.clear();
        examList = DB.getInstance(getContext()).findExams(getContext());
        if (!examList.isEmpty()) {
            // A LinkedHashSet drops repeated names but keeps first-seen order: rows named A, B, A
            // give spinner entries A and B.
            Set<String> names = new LinkedHashSet<>();
            for (int i = 0; i < examList.size(); i++) {
                names.add(examList.get(i).getName());
            }

            ArrayList<String> examNames = new ArrayList<>(names);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_expandable_list_item_3_front, examNames);
            adapter.setDropDownViewResource(R.layout.simple_expandable_list_item_3);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    itemSelected = spinner.getSelectedItemPosition();
                    // The rows of the selected exam are those with its name, whatever the ids.
                    String examName = examNames.get(itemSelected);
                    StringBuilder examText = new StringBuilder();
                    for (int i = 0; i < examList.size(); i++) {
                        if (examList.get(i).getName().equals(examName)) {
                            // For exam X with rows d1 and d2 the text becomes "• d1\n• d2\n". The
                            // view is reset after each match, so it ends up with every matching
                            // line.
                            examText.append("\u2022").append(BLANK_SPACE).append(examList.get(i).getDescr()).append("\n");
                            text.setText(examText);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // With no exams, only the warning stays visible.
            howTo.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            warning.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
