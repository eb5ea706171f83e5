/*
 * Lets the user type a 13-digit barcode into thirteen single-character boxes and look it up in the
 * local database. onCreateView collects the boxes in order into digitsFields. It gives each box a
 * watcher that advances focus after input, an editor-action listener and a delete-key listener
 * that steps back, then wires the search button. Search joins the boxes' text and shows a toast
 * when it is under 13 characters. Otherwise it queries DB.getDrugVersionByEan; when nothing
 * matches, it hands the digits, plus any "HistoryDrug" map, to SendBarcodeFragment.
 */
package com.weldanor.libbarcodereader.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.weldanor.libbarcodereader.R;
import com.weldanor.libbarcodereader.db.DB;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WriteBarcodeFragment extends BaseFragment {

    /**
     * Boxes in left-to-right order; search concatenates them in this order, so list order is digit
     * order.
     */
    protected ArrayList<TextView> digitsFields;

    protected Button search;

    public static WriteBarcodeFragment newInstance(Bundle bundle) {
        WriteBarcodeFragment f = new WriteBarcodeFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * The list is created once per instance and refilled by each onCreateView.
     */
    public WriteBarcodeFragment() {
        digitsFields = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // A retained instance keeps digitsFields across configuration changes, which is why
        // onCreateView clears it before adding the new views. Without the clear, search would also
        // read detached views from the old layout.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigateActivity activity = (NavigateActivity) getActivity();
        if (activity != null && !Utils.isTablet(activity)) {
            activity.showNavigationAsArrow(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.enter_barcode_fragment, container, false);
        final TextView firstLetter = resultView.findViewById(R.id.firstLetter);
        final TextView secondLetter = resultView.findViewById(R.id.secondLetter);
        final TextView thirdLetter = resultView.findViewById(R.id.thirdLetter);
        final TextView fourthLetter = resultView.findViewById(R.id.fourthLetter);
        final TextView fifthLetter = resultView.findViewById(R.id.fifthLetter);
        final TextView sixthLetter = resultView.findViewById(R.id.sixsthLetter);
        final TextView seventhLetter = resultView.findViewById(R.id.seventhLetter);
        final TextView eighthLetter = resultView.findViewById(R.id.eighthLetter);
        final TextView ninthLetter = resultView.findViewById(R.id.ninthLetter);
        final TextView tenthLetter = resultView.findViewById(R.id.tenthLetter);
        final TextView eleventhLetter = resultView.findViewById(R.id.eleventhLetter);
        final TextView twelfthLetter = resultView.findViewById(R.id.twelvethLetter);
        final TextView thirteenthLetter = resultView.findViewById(R.id.thirteenthLetter);

        search = resultView.findViewById(R.id.codeSearchButton);
        digitsFields.clear();
        digitsFields.add(firstLetter);
        digitsFields.add(secondLetter);
        digitsFields.add(thirdLetter);
        digitsFields.add(fourthLetter);
        digitsFields.add(fifthLetter);
        digitsFields.add(sixthLetter);
        digitsFields.add(seventhLetter);
        digitsFields.add(eighthLetter);
        digitsFields.add(ninthLetter);
        digitsFields.add(tenthLetter);
        digitsFields.add(eleventhLetter);
        digitsFields.add(twelfthLetter);
        digitsFields.add(thirteenthLetter);
        createTextFieldsListeners();
        createSearchListener();

        return resultView;
    }

    private void createTextFieldsListeners(){
        for(TextView textView : digitsFields){
            createTextWatcherForBarcodeNumberFields(textView);
            createBackspaceWatcherForNumberFields(textView);
        }
    }

    protected void createSearchListener() {
        search.setOnClickListener(v -> {
            //chcecking if field is filled with enough chars(13)
            Barcode barcode = new Barcode();
            // The Barcode object only holds the joined string; starting from an empty string lets
            // concat run for every box.
            barcode.displayValue = "";
            for(TextView field : digitsFields){
                barcode.displayValue = barcode.displayValue.concat(String.valueOf(field.getText()));
            }
            // The check is on total length: with twelve boxes holding one digit and one box empty,
            // the length is 12, so a toast is shown and no lookup runs.
            if (barcode.displayValue.length()<13){
                Toast.makeText(getActivity(), R.string.toShortCode,Toast.LENGTH_SHORT).show();
                return;
            }
            // A null result means the EAN is not in the local database and leads to the send
            // screen.
            DrugVersion drugVersion = DB.getDrugVersionByEan(getActivity(), barcode.displayValue);

            if (drugVersion != null) {
                drugVersion.getDrug().getGid();
                drugVersion.getVid().intValue();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("DRUG_NAME", barcode.displayValue);
                // The history map is forwarded only when present and non-null, so the send screen
                // can pass it on to SendBarcode.
                if(getArguments() != null && getArguments().containsKey("HistoryDrug")){
                    LinkedHashMap history = (LinkedHashMap) getArguments().getSerializable("HistoryDrug");
                    if (history != null) {
                        bundle.putSerializable("HistoryDrug",history);//do podrzymywania historii
                    }
                }
                SendBarcodeFragment fragment = SendBarcodeFragment.newInstance(bundle);
                // The current screen is left through the activity's back handling first, then the
                // send screen opens at NavigationLevel.SECOND. Both steps are skipped when the
                // fragment is detached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    ((NavigateActivity) getActivity()).navigate(fragment, NavigationLevel.SECOND);
                }
            }
        });
    }

    private void createBackspaceWatcherForNumberFields(TextView field) {
        //do bility na soft klawiaturze
        field.setOnEditorActionListener((v, actionId, event) -> {
            // Masking with IME_MASK_ACTION strips option flags so only the action code is
            // compared.
            switch (actionId & EditorInfo.IME_MASK_ACTION) {
                case EditorInfo.IME_ACTION_NEXT: {
                    v.focusSearch(View.FOCUS_RIGHT).requestFocus();
                    return true;
                }
                // Done runs the same search as tapping the button.
                case EditorInfo.IME_ACTION_DONE: {
                    if (search != null)
                        search.callOnClick();
                    return true;
                }
                // Every other action is consumed too, so the listener returns true in all cases.
                default: {
                    return true;
                }
            }
        });
        //do bility na hard klawiaturze
        field.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down half of a delete press acts, so one press moves focus back once
            // and clears the box on the left.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                TextView prevField = (TextView) field.focusSearch(View.FOCUS_LEFT);
                if (prevField != null) {
                    prevField.requestFocus();
                    prevField.setText("");
                }
            }
            // Returning false lets the field still handle the delete itself, removing its own
            // character if any.
            return false;
        });
    }

    private void createTextWatcherForBarcodeNumberFields(final TextView textView) {
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Focus advances only when the box holds text after the change, so the setText("")
                // done by the delete listener does not bounce focus forward again. For example,
                // typing 5 in the third box moves focus to the fourth.
                if (s.length() > 0) {
                    View nextField = textView.focusSearch(View.FOCUS_RIGHT);
                    if (nextField != null)
                        nextField.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };

        textView.addTextChangedListener(tw);
    }
}
