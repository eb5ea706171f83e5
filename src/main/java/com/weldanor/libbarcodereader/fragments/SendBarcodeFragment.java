/*
 * Shows a barcode that was not found, one character per box, and lets the user send it to a remote
 * service with an optional name. The barcode string arrives in the arguments under "DRUG_NAME",
 * and onCreateView spreads its first thirteen characters over thirteen TextViews. On click, the
 * send button gathers the optional name, the current time formatted with
 * Utils.STANDARD_DATE_FORMAT, and an optional image and history map from the same arguments. It
 * hands them to SendBarcode, which is started asynchronously against the fixed endpoint.
 */
package com.weldanor.libbarcodereader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldanor.libbarcodereader.R;
import com.weldanor.libbarcodereader.SendBarcode;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.Date;
import java.util.LinkedHashMap;

public class SendBarcodeFragment extends BaseFragment {

    /**
     * Endpoint passed to SendBarcode.startAsync on every send, with or without a history map.
     */
    private static final String SEND_BARCODE_LINK = "https://api.barcode-service.example/cenyLekow/ean_post.php";

    /**
     * Holds the barcode digits passed by the entry screen under "DRUG_NAME"; they are both
     * displayed and sent.
     */
    protected String drugName;

    protected EditText drugOptionalName;
    protected Button send;

    /**
     * Arguments must be supplied here, since onCreateView reads "DRUG_NAME" from getArguments()
     * without a null check.
     */
    public static SendBarcodeFragment newInstance(Bundle bundle) {
        SendBarcodeFragment f = new SendBarcodeFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes a NavigateActivity host; only on non-tablets is the navigation shown as
        // an arrow.
        NavigateActivity activity = (NavigateActivity) getActivity();
        if (activity != null && !Utils.isTablet(activity)) {
            activity.showNavigationAsArrow(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.send_barcode_fragment, container, false);
        TextView firstLetter = (TextView) resultView.findViewById(R.id.firstLetterSend);
        TextView secondLetter = (TextView) resultView.findViewById(R.id.secondLetterSend);
        TextView thirdLetter = (TextView) resultView.findViewById(R.id.thirdLetterSend);
        TextView fourthLetter = (TextView) resultView.findViewById(R.id.fourthLetterSend);
        TextView fifthLetter = (TextView) resultView.findViewById(R.id.fifthLetterSend);
        TextView sixthLetter = (TextView) resultView.findViewById(R.id.sixsthLetterSend);
        TextView seventhLetter = (TextView) resultView.findViewById(R.id.seventhLetterSend);
        TextView eighthLetter = (TextView) resultView.findViewById(R.id.eighthLetterSend);
        TextView ninthLetter = (TextView) resultView.findViewById(R.id.ninthLetterSend);
        TextView tenthLetter = (TextView) resultView.findViewById(R.id.tenthLetterSend);
        TextView eleventhLetter = (TextView) resultView.findViewById(R.id.eleventhLetterSend);
        TextView twelfthLetter = (TextView) resultView.findViewById(R.id.twelvethLetterSend);
        TextView thirteenthLetter = (TextView) resultView.findViewById(R.id.thirteenthLetterSend);
        send = resultView.findViewById(R.id.codeSendButton);
        drugOptionalName = resultView.findViewById(R.id.optionalDrugName);
        drugName = getArguments().getString("DRUG_NAME");
        // The boxes are filled only when the string has at least 13 characters, as a full EAN-13
        // does. Characters past the thirteenth are not shown. A shorter or missing value, for
        // example one of 12 characters, leaves every box unchanged.
        if (drugName!=null && drugName.length() > 12) {
            firstLetter.setText(String.valueOf(drugName.charAt(0)));
            secondLetter.setText(String.valueOf(drugName.charAt(1)));
            thirdLetter.setText(String.valueOf(drugName.charAt(2)));
            fourthLetter.setText(String.valueOf(drugName.charAt(3)));
            fifthLetter.setText(String.valueOf(drugName.charAt(4)));
            sixthLetter.setText(String.valueOf(drugName.charAt(5)));
            seventhLetter.setText(String.valueOf(drugName.charAt(6)));
            eighthLetter.setText(String.valueOf(drugName.charAt(7)));
            ninthLetter.setText(String.valueOf(drugName.charAt(8)));
            tenthLetter.setText(String.valueOf(drugName.charAt(9)));
            eleventhLetter.setText(String.valueOf(drugName.charAt(10)));
            twelfthLetter.setText(String.valueOf(drugName.charAt(11)));
            thirteenthLetter.setText(String.valueOf(drugName.charAt(12)));
        }
        send.setOnClickListener(v -> {
            // A fixed placeholder is sent as the name when the user leaves the optional field
            // empty.
            String otherDrugName = "bd";
            if (drugOptionalName.getText() != null && drugOptionalName.getText().length() > 0){
                otherDrugName=drugOptionalName.getText().toString();
            }
            // The timestamp is taken at click time, not when the screen opened.
            String currentDateandTime = Utils.STANDARD_DATE_FORMAT.format(new Date(System.currentTimeMillis()));
            // A missing "ImageByte" key yields null, which is passed on to SendBarcode as is.
            byte[] image = getArguments() != null &&  getArguments().containsKey("ImageByte") ? getArguments().getByteArray("ImageByte") : null;
            // Only the constructor used differs: with a "HistoryDrug" entry the map is forwarded
            // as an extra argument.
            if(getArguments() != null && getArguments().containsKey("HistoryDrug")){
                LinkedHashMap history = (LinkedHashMap) getArguments().getSerializable("HistoryDrug");
                new SendBarcode(getActivity(), drugName, otherDrugName, currentDateandTime, image, "",history).startAsync(SEND_BARCODE_LINK);
            }else{
                new SendBarcode(getActivity(), drugName, otherDrugName, currentDateandTime, image, "").startAsync(SEND_BARCODE_LINK);
            }

        });

        return resultView;
    }
}
