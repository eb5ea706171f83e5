/*
 * Adds drug lookup, a scan history and app navigation on top of a library barcode scanner. Each
 * scanned EAN goes into drugsHistory, mapped to its DrugVersion or to null when DB does not know
 * the code. The history is capped at three positions and rebuilt into the history buttons and
 * favourite checkboxes by createButton. onTap highlights a code already in the history or adds a
 * new one. A history button opens the drug list for a known code or the submission screen for an
 * unknown one. prepareCamera starts the camera only with camera permission; otherwise
 * MainActivity's ask flag, which a refusal clears, decides whether the no-permission layout shows.
 */
package pl.draralia.drugbase.fragments.barcodereader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.libbarcodereader.ActivitySource;
import com.weldanor.libbarcodereader.BarcodeGraphic;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.util.Map;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.Util;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.db.InternalDBHelper;
import pl.draralia.drugbase.fragments.DrugListFragment;

public class BarcodeCaptureFragment extends com.weldanor.libbarcodereader.fragments.BarcodeCaptureFragment {

	private static final String TAG = "Barcode-reader";
	public static final String IMAGE_BYTE = "ImageByte";
	/**
	 * Once the history grows past this size, the oldest position is removed before the buttons are
	 * rebuilt.
	 */
	private static final int MAX_HISTORY_POSITIONS = 3;
	private byte[] image;
	private DB db;

	public static BarcodeCaptureFragment newInstance(Bundle bundle){
		BarcodeCaptureFragment fragment = new BarcodeCaptureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = DB.getInstance(getActivity());
		// Stores this instance in the library's static ActivitySource.caller. Each onCreate
		// overwrites it, so the field holds the most recently created scanner.
		ActivitySource.caller = this;
	}

	@Override
	public void onResume() {
		// Unlike the detail screens, this screen hides the back arrow on phones.
		MainActivity activity = (MainActivity) getActivity();
		if(activity != null && !Utils.isTablet(activity)) {
			activity.showNavigationAsArrow(false);
		}

		super.onResume();

		boolean isDrugOnFavourites;
		int i = 0;

		// Rebuilds the buttons in the history's iteration order: the i-th entry fills the i-th
		// button, layout and checkbox, with none highlighted. Entries with a null value count as
		// not favourite.
		for(Map.Entry<String, DrugVersion> rowDrugVersion : drugsHistory.entrySet()){
			if(rowDrugVersion.getValue() != null){
				isDrugOnFavourites = InternalDBHelper.getInstance(getActivity()).checkIfIsFav(rowDrugVersion.getValue().getDrug().getGid());
			}else{
				isDrugOnFavourites = false;
			}

			createButton(
					historyButton.get(i),
					historyLayouts.get(i),
					favCheckbox.get(i),
					rowDrugVersion.getValue(),
					rowDrugVersion.getKey(),
					false,
					isDrugOnFavourites);
			i++;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		Button activateCamera = v.findViewById(R.id.activateCamera);
		// Setting the ask flag before requesting makes prepareCamera hide the no-permission layout
		// instead of showing it.
		activateCamera.setOnClickListener(v1 -> {
            if(getActivity() != null){
                ((MainActivity)getActivity()).setShouldAskAboutCameraPermissions(true);
            }
            requestCameraPermission();
        });
		MainActivity activity = (MainActivity) getActivity();

		View.OnClickListener onClickListener = v1 -> {
            // A known code's button shows its version name, while an unknown code's button shows
            // the EAN itself. That is why null entries are matched on the key, and such a match
            // opens the submission screen at once. If two versions share a name, the last one
            // matched wins.
            String clickedPosition = ((TextView)v1).getText().toString();
            String clickedPositionEAN = null;
            DrugVersion drug = null;

            for(Map.Entry<String, DrugVersion> rowDrugVersion : drugsHistory.entrySet()){
                if(rowDrugVersion.getValue() != null){
                    if(rowDrugVersion.getValue().getVersionName().equals(clickedPosition)) {
                        clickedPositionEAN = rowDrugVersion.getKey();
                        drug = rowDrugVersion.getValue();
                    }
                }else if(rowDrugVersion.getValue() == null && rowDrugVersion.getKey().equals(clickedPosition)){
                    openSendingBarcodeView(clickedPosition);
                }
            }

            // For a known drug, the EAN, the history, and the group and version ids go to the drug
            // list at the second navigation level.
            if(clickedPositionEAN != null && drug != null) {
                if(activity != null){
                    activity.closeMenu();
                }

                Bundle bundle = new Bundle();
                bundle.putString("Barcode", clickedPositionEAN);
                bundle.putSerializable("HistoryDrug", drugsHistory);

                int gid = drug.getDrug().getGid();
                int vid = drug.getVid();

                bundle.putInt("GID_QUERY", gid);
                bundle.putInt("VID_QUERY", vid);

                DrugListFragment drugListFragment = DrugListFragment.newInstance(bundle);
                if(activity != null){
                    activity.navigate(drugListFragment, NavigationLevel.SECOND);
                }
            }
		};

		for(Button button : historyButton){
			button.setOnClickListener(onClickListener);
		}
		return v;
	}

	private void openSendingBarcodeView(String barcode){
		// The unknown code travels as DRUG_NAME along with the photo bytes and the current
		// history.
		Bundle bundle = new Bundle();
		bundle.putString("DRUG_NAME", barcode);
		bundle.putByteArray(IMAGE_BYTE, image);
		bundle.putSerializable("HistoryDrug", drugsHistory);

		SendBarcodeFragment sendBarcodeFragment = SendBarcodeFragment.newInstance(bundle);
		if(getActivity() != null) {
			((NavigateActivity) getActivity()).navigate(sendBarcodeFragment, NavigationLevel.SECOND);
		}
	}

	@Override
	protected void prepareCamera(){
		// Without an attached activity, autofocus is treated as missing.
		boolean autoFocus = false;
		if(getActivity() != null) {
			autoFocus = getActivity().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		}

		// The no-autofocus notice appears only while firstTimeNoAutofocus is still set, so it
		// shows once.
		if (!autoFocus && firstTimeNoAutofocus) {
			FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(getActivity(), getString(R.string.informationAboutNoAutofocusTitle),
					getString(R.string.noAutofocusInfo), null, Gravity.CENTER);
			firstTimeNoAutofocus = false;
		}

		// There are three outcomes. With the permission granted, the camera starts. Without it,
		// the no-permission layout shows when the ask flag is false and stays hidden when the flag
		// is true.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
				PackageManager.PERMISSION_GRANTED) {
			if(notCameraPermissionsLayout != null) {
				notCameraPermissionsLayout.setVisibility(View.GONE);
			}
			createCameraSource(getActivity(), autoFocus, mGraphicOverlay);
			startCameraSource();
		} else if(!((MainActivity)getActivity()).getShouldAskAboutCameraPermissions()){
			if(notCameraPermissionsLayout != null) {
				notCameraPermissionsLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(notCameraPermissionsLayout != null) {
				notCameraPermissionsLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// After a refusal the scanner stops asking and shows its no-permission layout instead.
		if (requestCode == 3 && getActivity() != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			((MainActivity)getActivity()).setShouldAskAboutCameraPermissions(false);
			if(notCameraPermissionsLayout != null) {
				notCameraPermissionsLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The manual entry item opens WriteBarcodeFragment with the history, and the reset and
		// search items are hidden on this screen.
		inflater.inflate(R.menu.detailed_search, menu);
		MenuItem item = menu.findItem(R.id.writeCode);

		item.setVisible(true);
		item.setOnMenuItemClickListener(menuItem->{
			Bundle bundle = new Bundle();
			bundle.putSerializable("HistoryDrug", drugsHistory);
			WriteBarcodeFragment writeBarcodeFragment = WriteBarcodeFragment.newInstance(bundle);
			if(getActivity() != null) {
				((NavigateActivity) getActivity()).navigate(writeBarcodeFragment, NavigationLevel.SECOND);
			}
			// Returning false lets the normal menu-item handling run as well.
			return false;
		});
		menu.findItem(R.id.resetSearchButt).setVisible(false);

		MenuItem searchItem = menu.findItem(R.id.svSearch);
		searchItem.setVisible(false);
	}

	/**
	 * Handles a tapped or detected barcode: highlights it in the scan history or adds it
	 * as a new history position.
	 */
	@Override
	public boolean onTap(Barcode barcode, boolean track) {
		// An explicit barcode argument takes priority over the first graphic on the overlay.
		BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();
		Barcode scanned = null;

		if (graphic == null && barcode == null) {
			Log.d(TAG, "no barcode detected");
		} else {
			if (barcode == null) {
				scanned = graphic.getBarcode();
			} else {
				scanned = barcode;
			}

			if (scanned != null) {
				hideWarning();
				Intent data = new Intent();

				//Если в истории уже можно присутствует этот ean, то вывести это состояние на экран,
				// но не создавать нового, тоесть неменять местами
				if(drugsHistory.containsKey(scanned.displayValue)){
					// Repaints every history button, highlighting only the one whose key equals
					// the scanned code.
					boolean isDrugOnFavourites = false;
					int i = 0;

					for (Map.Entry<String, DrugVersion> rowDrugVersion : drugsHistory.entrySet()) {

						if(rowDrugVersion.getValue() != null){
							isDrugOnFavourites = InternalDBHelper.getInstance(getActivity()).checkIfIsFav(rowDrugVersion.getValue().getDrug().getGid());
						}else{
							isDrugOnFavourites = false;
						}

						if(rowDrugVersion.getKey().equals(scanned.displayValue)) {
							createButton(historyButton.get(i),
								historyLayouts.get(i),
								favCheckbox.get(i),
								rowDrugVersion.getValue(),
								rowDrugVersion.getKey(),
								true,
								isDrugOnFavourites);
						}else{
							createButton(historyButton.get(i),
								historyLayouts.get(i),
								favCheckbox.get(i),
								rowDrugVersion.getValue(),
								rowDrugVersion.getKey(),
								false,
								isDrugOnFavourites);
						}
						i++;
					}

					// A code already in the history is not added again and is not tracked.
					return false;
				}else{
					data.putExtra("Barcode", scanned.displayValue);

					// A null result still goes into the history, so its button shows the raw EAN.
					DrugVersion drugVersion = db.getDrugVersionByEan(getActivity(), scanned.displayValue);
					String drugOnHistoryPositionEan;

					for (Map.Entry<String, DrugVersion> rowDrugVersion : drugsHistory.entrySet()) {
						drugOnHistoryPositionEan = rowDrugVersion.getKey();

						if (drugOnHistoryPositionEan.equals(scanned.displayValue)) {
							return false;
						}
					}

					boolean newPositionWasCreated = false;
					if (!drugsHistory.containsKey(scanned.displayValue)) {
						drugsHistory.put(scanned.displayValue, drugVersion);
						hideWarning();
						MainActivity mainActivity = (MainActivity) getActivity();
						if(mainActivity != null){
							// The new entry is also copied into both of MainActivity's history
							// maps.
							mainActivity.getHistoryDrugs().put(scanned.displayValue, drugVersion);
							mainActivity.getHistory().put(scanned.displayValue, drugVersion);
						}
						newPositionWasCreated = true;
					}

					// With three entries and a new code, the size reaches 4, so
					// removeOldestHistoryPosition runs before the buttons are rebuilt.
					if(drugsHistory.size() > MAX_HISTORY_POSITIONS){
						removeOldestHistoryPosition();
					}

					boolean isDrugOnFavourites;
					int i = 0;

					if(drugVersion == null){
						showDrugNotFoundInfo();
					}

					// The buttons are rebuilt only when a position was added, with the new code
					// highlighted.
					if(newPositionWasCreated){
						for (Map.Entry<String, DrugVersion> rowDrugVersion : drugsHistory.entrySet()) {

							if(rowDrugVersion.getValue() != null){
								isDrugOnFavourites = InternalDBHelper.getInstance(getActivity()).checkIfIsFav(rowDrugVersion.getValue().getDrug().getGid());
							}else{
								isDrugOnFavourites = false;
							}

							if(rowDrugVersion.getKey().equals(scanned.displayValue)) {
								createButton(historyButton.get(i),
									historyLayouts.get(i),
									favCheckbox.get(i),
									rowDrugVersion.getValue(),
									rowDrugVersion.getKey(),
									true,
									isDrugOnFavourites);
							}else{
								createButton(historyButton.get(i),
									historyLayouts.get(i),
									favCheckbox.get(i),
									rowDrugVersion.getValue(),
									rowDrugVersion.getKey(),
									false,
									isDrugOnFavourites);
							}
							i++;
						}

						// The scan is tracked only when track is true.
						if(track){
							TrackingApplication.trackerEvent("Skanowanie", "EAN", scanned.displayValue);
						}
					}

					// The result intent carries the barcode and the history, and it is set as the
					// activity result with SUCCESS only when the drug is known.
					data.putExtra("HistoryDrug", drugsHistory);

					if(drugVersion == null){
						return false;
					}else{
						if(getActivity() != null)
							getActivity().setResult(CommonStatusCodes.SUCCESS, data);
					}
				}
			} else {
				Log.d(TAG, "barcode data is null");
			}
		}

		// True whenever a barcode was obtained and none of the early returns above were taken.
		return scanned == null ? false : true;
	}

	@Override
	protected void createButton(Button button, RelativeLayout layout, CheckBox favouriteCheckbox, DrugVersion drugVersion, String ean, boolean isColored, boolean isDrugOnFavourites){
		if(getActivity() != null) {
			getActivity().runOnUiThread(() -> {
                if (drugVersion != null) {
                    button.setText(drugVersion.getVersionName());

                    // The listener is replaced before setChecked. If the box state changes here,
                    // the new listener writes it for this drug's group rather than for the drug
                    // the button showed before.
                    favouriteCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            Util.addFav(getActivity(), drugVersion.getDrug().getGid());
                        } else {
                            Util.removeFav(getActivity(), drugVersion.getDrug().getGid());
                        }
                    });
                    favouriteCheckbox.setChecked(isDrugOnFavourites);
                    favouriteCheckbox.setVisibility(View.VISIBLE);
                } else {
                    button.setText(ean);
                    favouriteCheckbox.setVisibility(View.INVISIBLE);
                }

                layout.setVisibility(View.VISIBLE);

                // The highlighted position gets a red background with white text, and the others
                // get blue with the menu colour.
                if (isColored) {
                    layout.setBackgroundResource(R.drawable.button_background_red);
                    button.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    layout.setBackgroundResource(R.drawable.button_background_blue);
                    button.setTextColor(ContextCompat.getColor(getActivity(), R.color.menu_bg));
                }
            });
		}
	}
}
