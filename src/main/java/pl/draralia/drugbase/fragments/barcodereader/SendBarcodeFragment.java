/*
 * Submits a barcode that the database does not know. When the send button is pressed, it gathers
 * the optional name (or "bd" when empty), the current date, any photo bytes from the arguments and
 * the barcode held by MainActivity. It passes these to the library's SendBarcode, adding the scan
 * history when the arguments contain it, and starts the upload asynchronously to the fixed
 * endpoint.
 */
package pl.draralia.drugbase.fragments.barcodereader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.libbarcodereader.SendBarcode;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.model.DrugVersion;

import java.util.Date;
import java.util.LinkedHashMap;

import pl.draralia.drugbase.MainActivity;

public class SendBarcodeFragment extends com.weldanor.libbarcodereader.fragments.SendBarcodeFragment {

	/**
	 * The one endpoint used by both SendBarcode calls below.
	 */
	private static String SEND_BARCODE_LINK = "https://api.drugdata.example/cenyLekow/ean_post.php";

	public static SendBarcodeFragment newInstance(Bundle bundle){
		SendBarcodeFragment fragment = new SendBarcodeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		send.setOnClickListener(v1 -> {
			String optionalName = "bd";
			if(drugOptionalName.getText() != null && drugOptionalName.getText().length() > 0){
				optionalName = drugOptionalName.getText().toString() ;
			}

			// The timestamp is formatted with the shared library date format.
			String stringDate = Utils.STANDARD_DATE_FORMAT.format(new Date(System.currentTimeMillis()));
			byte[] photo = null;
			if(getArguments() != null && getArguments().containsKey(BarcodeCaptureFragment.IMAGE_BYTE)){
				photo = getArguments().getByteArray(BarcodeCaptureFragment.IMAGE_BYTE);
			}
			// The barcode comes from MainActivity rather than from the arguments; drugName is the
			// inherited field.
			String barcode = ((MainActivity)getActivity()).getBarcode();

			// The scanner's openSendingBarcodeView always adds HistoryDrug, so that path uses the
			// overload that takes the history.
			if(getArguments() != null && getArguments().containsKey("HistoryDrug")){
				LinkedHashMap<String, DrugVersion> historyDrug = (LinkedHashMap<String, DrugVersion>) getArguments().getSerializable("HistoryDrug");

				SendBarcode sendBarcode = new SendBarcode(getActivity(), drugName, optionalName, stringDate, photo, barcode, historyDrug);
				sendBarcode.startAsync(SEND_BARCODE_LINK);
			}else{
				SendBarcode sendBarcode = new SendBarcode(getActivity(), drugName, optionalName, stringDate, photo, barcode);
				sendBarcode.startAsync(SEND_BARCODE_LINK);
			}

		});
		return v;
	}
}
