/*
 * Turns the digits typed into the entry fields into one barcode string and, when the search button
 * is clicked, looks it up as an EAN in the local database. A match opens the drug list for that
 * drug and version. No match opens the screen for sending the unknown code, passing along any
 * "HistoryDrug" map this fragment was given. The click handler is installed from onCreateView,
 * after the superclass has built the view.
 */
package pl.draralia.drugbase.fragments.barcodereader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.user_interface.enums.NavigationLevel;

import java.util.LinkedHashMap;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.fragments.DrugListFragment;

public class WriteBarcodeFragment extends com.weldanor.libbarcodereader.fragments.WriteBarcodeFragment {
    /**
     * Arguments set here are read again on click, where a "HistoryDrug" entry is forwarded to the
     * send screen.
     */
    public static WriteBarcodeFragment newInstance(final Bundle args) {
        WriteBarcodeFragment writeBarcodeFragment = new WriteBarcodeFragment();
        writeBarcodeFragment.setArguments(args);
        return writeBarcodeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The listener is installed here only when digitsFields is still empty once the superclass
        // has built the view.
        if(digitsFields.isEmpty())
            createSearchListener();
        return view;
    }
    @Override
    protected void createSearchListener() {
        search.setOnClickListener(view -> {
            Barcode barcode = new Barcode();
            final MainActivity mainActivity = ((MainActivity) getActivity());

            barcode.displayValue = "";
            // Field texts are joined in field order, and the value starts as an empty string so
            // concat has something to extend.
            for(TextView edit : digitsFields) {
                barcode.displayValue = barcode.displayValue.concat(String.valueOf(edit.getText()));
            }

            // Fewer than 13 characters in total, e.g. 12 digits, shows a toast and stops. Thirteen
            // or more go on to the lookup, and no upper limit is checked.
            if(barcode.displayValue.length() < 13) {  //za mało cyfr
                Toast.makeText(getActivity(), R.string.toShortCode, Toast.LENGTH_SHORT).show();
                return;
            }
            DrugVersion drugVersion = DB.getInstance(getActivity()).getDrugVersionByEan(getActivity(), barcode.displayValue);
            if(drugVersion != null) {
                int gid = drugVersion.getDrug().getGid();
                int vid = drugVersion.getVid();

                Bundle bundle = new Bundle();
                bundle.putInt("GID_QUERY", gid);
                bundle.putInt("VID_QUERY", vid);
                DrugListFragment fragment = DrugListFragment.newInstance(bundle);
                // getActivity() is null when the fragment is not attached, and then the click ends
                // after the lookup without navigating.
                if(mainActivity != null)
                    mainActivity.navigate(fragment, NavigationLevel.SECOND);
            }else {
                Bundle bundle = new Bundle();
                // The unmatched code is passed under "DRUG_NAME" so the send screen receives what
                // was typed.
                bundle.putString("DRUG_NAME", barcode.displayValue);

                if(getArguments() != null && getArguments().containsKey("HistoryDrug")) {
                    LinkedHashMap<String, DrugVersion> historyDrug = (LinkedHashMap<String, DrugVersion>) getArguments().getSerializable("HistoryDrug");
                    if(historyDrug != null) {
                        bundle.putSerializable("HistoryDrug", historyDrug);
                    }
                }

                SendBarcodeFragment fragment = SendBarcodeFragment.newInstance(bundle);
                // In this branch the activity's back handling runs first and navigation second,
                // whereas the match branch navigates without it.
                if(mainActivity != null) {
                    mainActivity.onBackPressed();
                    mainActivity.navigate(fragment, NavigationLevel.SECOND);
                }
            }
        });
    }
}
