/*
 * Runs a back-camera barcode scanner for EAN-13 and EAN-8 codes and keeps a short history of
 * scanned codes, shown as up to three button rows. onCreate asks for camera permission on Android
 * M and later, registers the fragment as ActivitySource.caller and loads history from the
 * arguments and the saved state. onResume and onConfigurationChanged call prepareCamera.
 * prepareCamera uses the static createCameraSource to build a camera source, stores it on
 * ActivitySource.caller, and then starts the preview. onTap looks up each new EAN in the database,
 * adds it to the history, drops the oldest entry past the cap and repaints the rows. When the drug
 * is found, onTap also sets the activity result. The history moves between instances and callers
 * under the "HistoryDrug" key.
 */
package com.weldanor.libbarcodereader.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.weldanor.libbarcodereader.ActivitySource;
import com.weldanor.libbarcodereader.BarcodeGraphic;
import com.weldanor.libbarcodereader.BarcodeTrackerFactory;
import com.weldanor.libbarcodereader.R;
import com.weldanor.libbarcodereader.camera.CameraSource;
import com.weldanor.libbarcodereader.camera.CameraSourcePreview;
import com.weldanor.libbarcodereader.camera.GraphicOverlay;
import com.weldanor.libbarcodereader.db.DB;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.permissions.PermissionsUtils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BarcodeCaptureFragment extends BaseFragment {
    public static final String IMAGE_BYTE = "ImageByte";
    protected static final String TAG = "Barcode-reader";
    /**
     * Upper bound on history entries in onTap; it matches the three button rows that onCreateView
     * binds.
     */
    protected static final int MAX_HISTORY_POSITIONS = 3;
    /**
     * Cap that onTap applies instead of MAX_HISTORY_POSITIONS when AppUtils.isDrugBasePolpharma
     * returns true, so only the latest scan is kept.
     */
    private static final int MAX_HISTORY_POSITIONS_POLPHARMA = 1;
    /**
     * Keyed by the scanned EAN, iterated in insertion order, so the first entry is the oldest. A
     * value is null when the EAN was not found in the database. The entry at position i is painted
     * on row i.
     */
    protected LinkedHashMap<String, DrugVersion> drugsHistory = new LinkedHashMap<>();
    /**
     * Parallel to favCheckbox and historyLayouts: index 0 is the oldest row, index 2 the newest.
     */
    protected ArrayList<Button> historyButton = new ArrayList<>();
    protected ArrayList<CheckBox> favCheckbox = new ArrayList<>();
    protected ArrayList<RelativeLayout> historyLayouts = new ArrayList<>();
    protected LinearLayout notCameraPermissionsLayout;
    protected CameraSource mCameraSource;
    protected CameraSourcePreview mPreview;
    protected GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Shared by onCreate and prepareCamera so the no-autofocus dialog appears at most once per
     * fragment instance.
     */
    protected boolean firstTimeNoAutofocus = true;
    private TextView warning;
    protected AlertDialog noFocusDialog = null;

    /**
     * args may carry a "HistoryDrug" map, which getHistoryInfo merges into the history.
     */
    public static BarcodeCaptureFragment newInstance(Bundle args) {
        BarcodeCaptureFragment fragment = new BarcodeCaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so the new source is stored through ActivitySource.caller rather than on a receiver.
     * The detector accepts only EAN-13 and EAN-8. Its multi-processor creates trackers through
     * BarcodeTrackerFactory, which is handed the overlay. If ActivitySource.caller is null, no
     * source is built or stored.
     */
    public static void createCameraSource(final Activity context, boolean autoFocus, GraphicOverlay<BarcodeGraphic> graphicOverlay) {
        BarcodeDetector.Builder builder = new BarcodeDetector.Builder(context);
        builder.setBarcodeFormats(Barcode.EAN_13 | Barcode.EAN_8);
        BarcodeDetector barcodeDetector = builder.build();

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // The detector can report not operational while its native dependencies are still being
        // fetched. Low device storage can keep that from finishing, so the user is told about it.
        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");

            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver only returns the current sticky
            // ACTION_DEVICE_STORAGE_LOW intent. A non-null result means storage is currently low,
            // and nothing is left registered.
            boolean hasLowStorage = context.registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(context, R.string.low_storage_error, Toast.LENGTH_SHORT).show();
                Log.w(TAG, context.getString(R.string.low_storage_error));
            }
        }

        // The requested preview size is the display size in the current orientation. For example,
        // a portrait 1080x1920 screen requests 1080x1920, which is why a configuration change
        // rebuilds the source.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthScreen = size.x;
        int heightScreen = size.y;

        // The source built below replaces the caller's earlier one, which is released first.
        if (ActivitySource.caller != null && ActivitySource.caller.mCameraSource != null) {
            ActivitySource.caller.mCameraSource.release();
        }
        // Autofocus-capable devices get FOCUS_MODE_CONTINUOUS_VIDEO; the others are configured
        // with FOCUS_MODE_CONTINUOUS_PICTURE.
        if (autoFocus) {
            CameraSource.Builder builderCamera = new CameraSource.Builder(context.getApplicationContext(), barcodeDetector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(widthScreen, heightScreen)
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            if (ActivitySource.caller != null)
                ActivitySource.caller.mCameraSource = builderCamera.build();
        } else {
            CameraSource.Builder builderCamera = new CameraSource.Builder(context.getApplicationContext(), barcodeDetector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(widthScreen, heightScreen)
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            if (ActivitySource.caller != null)
                ActivitySource.caller.mCameraSource = builderCamera.build();
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission request is issued before the view exists. Its answer comes back through
        // onRequestPermissionsResult with request code 3.
        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.M)) {
            requestCameraPermission();
        }
        setRetainInstance(false);
        // Must be set before prepareCamera runs, because createCameraSource stores the new source
        // only on ActivitySource.caller.
        ActivitySource.caller = this;

        drugsHistory.clear();
        // Arguments are read first and then the saved state, so a saved-state entry replaces an
        // argument entry with the same EAN.
        getHistoryInfo(savedInstanceState);
        hideWarning();


        // Showing the dialog here and clearing the flag keeps prepareCamera, called from onResume,
        // from showing it a second time.
        if (!(getActivity() != null && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) && firstTimeNoAutofocus) {
            noFocusDialog = FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(getActivity(), getString(R.string.informationAboutNoAutofocusTitle),
                    getString(R.string.noAutofocusInfo), null, Gravity.CENTER);
            firstTimeNoAutofocus = false;
        }
    }


    /**
     * The cast to HashMap also accepts the LinkedHashMap that onSaveInstanceState stores. A value
     * of any other type under "HistoryDrug" would throw ClassCastException.
     */
    protected void getHistoryInfo(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("HistoryDrug")) {
            drugsHistory.putAll((HashMap<String, DrugVersion>) getArguments().getSerializable("HistoryDrug"));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("HistoryDrug")) {
            drugsHistory.putAll((HashMap<String, DrugVersion>) savedInstanceState.getSerializable("HistoryDrug"));
        }
    }

    /**
     * onPause only stops the preview, so each resume rebuilds and restarts the camera.
     * createCameraSource releases the previous source first.
     */
    @Override
    public void onResume() {
        super.onResume();
        NavigateActivity navigateActivity = (NavigateActivity) getActivity();
        if (navigateActivity != null) {
            if (!Utils.isTablet(navigateActivity)) {
                navigateActivity.showNavigationAsArrow(false);
            }
        }
        prepareCamera();
    }

    /**
     * The source is released and rebuilt because its preview size was taken from the old screen
     * dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCameraSource != null) {
            mCameraSource.releaseCamera();
            mCameraSource.release();
        }
        // If the overlay is not bound yet, one is taken from a detached inflation of the layout,
        // so createCameraSource has an overlay to hand to the tracker factory. That view is never
        // attached to the screen.
        if (mGraphicOverlay == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View view = inflater.inflate(R.layout.barcode_capture, null);
                this.mGraphicOverlay = view.findViewById(R.id.graphicOverlay);
            }
        }
        prepareCamera();
    }

    @Override
    public void onDestroy() {
        // The preview is released before the camera source it draws from.
        if (mPreview != null) {
            mPreview.release();
        }
        if (mCameraSource != null) {
            mCameraSource.releaseCamera();
            mCameraSource.release();
        }

        super.onDestroy();
    }

    /**
     * A Play services problem only shows the resolution dialog and does not stop the attempt. If
     * the preview fails to start, the source is released and set to null, so later calls skip
     * starting until prepareCamera builds a new one.
     */
    protected void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        if (getActivity() != null) {
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    getActivity().getApplicationContext());
            if (code != ConnectionResult.SUCCESS) {
                Dialog dlg =
                        GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
                dlg.show();
            }
        }

        if (mCameraSource != null && mPreview != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * The source is kept here; onDestroy or the next createCameraSource releases it.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseCameraSource();
    }

    private void pauseCameraSource() {
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Binds the preview, overlay and permission views, then the three history rows in
     * oldest-to-newest order, and paints the stored history onto them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Create the layout
        View view = inflater.inflate(R.layout.barcode_capture, container, false);
        mPreview = view.findViewById(R.id.preview);
        mGraphicOverlay = view.findViewById(R.id.graphicOverlay);
        notCameraPermissionsLayout = view.findViewById(R.id.notCameraPermissionsLayout);
        (view.findViewById(R.id.setPermissionsButton)).setOnClickListener(ignored -> requestCameraPermission());

        Button oldestDrug = view.findViewById(R.id.oldestDrug);
        Button olderDrug = view.findViewById(R.id.olderDrug);
        Button oldDrug = view.findViewById(R.id.oldDrug);
        CheckBox oldestDrugFav = view.findViewById(R.id.oldestDrugFav);
        CheckBox olderDrugFav = view.findViewById(R.id.olderDrugFav);
        CheckBox oldDrugFav = view.findViewById(R.id.oldDrugFav);

        RelativeLayout oldestDrugLayout = view.findViewById(R.id.oldestDrugLayout);
        RelativeLayout olderDrugLayout = view.findViewById(R.id.olderDrugLayout);
        RelativeLayout oldDrugLayout = view.findViewById(R.id.oldDrugLayout);
        warning = view.findViewById(R.id.warningNotToClose);

        historyButton = new ArrayList<>();
        historyButton.add(oldestDrug);
        historyButton.add(olderDrug);
        historyButton.add(oldDrug);

        favCheckbox = new ArrayList<>();
        favCheckbox.add(oldestDrugFav);
        favCheckbox.add(olderDrugFav);
        favCheckbox.add(oldDrugFav);

        historyLayouts = new ArrayList<>();
        historyLayouts.add(oldestDrugLayout);
        historyLayouts.add(olderDrugLayout);
        historyLayouts.add(oldDrugLayout);

        if (drugsHistory == null || drugsHistory.isEmpty()) {
            getHistoryInfo(savedInstanceState);
        }

        // slot counts every entry, but only the first three get a row. Rows without an entry keep
        // the visibility the layout gives them.
        int slot = 0;
        for (Map.Entry<String, DrugVersion> e : drugsHistory.entrySet()) {
            if (slot < historyButton.size()) {
                createButton(historyButton.get(slot), historyLayouts.get(slot), favCheckbox
                        .get(slot), e.getValue(), e.getKey(), false, false);
            }
            slot++;
        }

        // history buttons have no action
        View.OnClickListener listener = ignored -> {
        };
        for (Button button : historyButton) {
            button.setOnClickListener(listener);
        }

        // favourite checkboxes have no action
        CompoundButton.OnCheckedChangeListener favListener = (buttonView, isChecked) -> {
        };
        for (CheckBox checkBox : favCheckbox) {
            checkBox.setOnCheckedChangeListener(favListener);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that getHistoryInfo reads and that onTap puts on the result intent.
        outState.putSerializable("HistoryDrug", drugsHistory);
    }

    /**
     * Despite the name, it shows the warning when the history is empty and hides it otherwise. The
     * work is posted to the UI thread so callers on other threads can use it. It does nothing
     * before onCreateView binds the warning view.
     */
    protected void hideWarning() {
        if (warning == null || getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (drugsHistory.isEmpty()) {
                warning.setVisibility(View.VISIBLE);
            } else {
                warning.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tworzy alert jeśli lek nie został znaleziony w bazie z lekami, jednak tylko poprzez UI
     */
    protected void showDrugNotFoundInfo() {
        Context context = getActivity();
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // context was captured before posting the runnable, so the toast uses the activity
                // that was present at call time.
                Toast toast = Toast.makeText(context, getString(R.string.drugNotFound), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            });
    }

    /**
     * The first entry in insertion order is the oldest scan. Callers use this only after the
     * history grows past its cap, so the array is never empty here.
     */
    protected void removeOldestHistoryPosition() {
        Set<Map.Entry<String, DrugVersion>> set = drugsHistory.entrySet();
        Map.Entry[] entryArray = new Map.Entry[set.size()];
        set.toArray(entryArray);
        drugsHistory.remove(entryArray[0].getKey());
    }

    /**
     * Runs on the UI thread. A found drug shows its version name and a visible favourite checkbox.
     * An unknown EAN shows the raw code and hides the checkbox. actualDrug selects the red
     * background for the highlighted row; the others are blue with red text. When the drug-base
     * check in AppUtils is true, every row is red.
     */
    protected void createButton(Button button, RelativeLayout layout, CheckBox favCheckBox, DrugVersion drugVersion, String ean, boolean actualDrug, boolean fav) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                if (drugVersion != null) {
                    button.setText(drugVersion.getVersionName());
                    favCheckBox.setVisibility(View.VISIBLE);
                    favCheckBox.setChecked(fav);
                } else {
                    button.setText(ean);
                    favCheckBox.setVisibility(View.INVISIBLE);
                }
                layout.setVisibility(View.VISIBLE);
                if (!actualDrug && !AppUtils.isDrugBasePolpharma(getActivity())) {
                    layout.setBackgroundResource(R.drawable.button_background_blue);
                    button.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_for_buttons));
                } else {
                    layout.setBackgroundResource(R.drawable.button_background_red);
                    // Red rows get white text under the two app checks and blue2 text otherwise.
                    if (AppUtils.isProdukty(getActivity()) || AppUtils.isCenyLekow(getActivity())) {
                        button.setTextColor(ContextCompat.getColor(getActivity(), com.weldanor.utils.R.color.white));
                    } else {
                        button.setTextColor(ContextCompat.getColor(getActivity(), com.weldanor.utils.R.color.blue2));
                    }
                }
            });
    }

    /**
     * Nothing is built or started without the camera permission, and the permission layout's
     * visibility is then left unchanged. onRequestPermissionsResult calls this again once
     * permission is granted.
     */
    protected void prepareCamera() {
        // Set only when the device reports an autofocus camera.
        boolean autoFocus = false;
        // Only the system feature flag decides autofocus, which then chooses the focus mode in
        // createCameraSource.
        if (getActivity() != null && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            autoFocus = true;
        } else if (firstTimeNoAutofocus) {
            FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(getActivity(), getString(R.string.informationAboutNoAutofocusTitle),
                    getString(R.string.noAutofocusInfo), null, Gravity.CENTER);
            firstTimeNoAutofocus = false;
        }


        // Permission is checked on every call because it can be revoked while the fragment is
        // paused.
        int rc = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            if (notCameraPermissionsLayout != null) notCameraPermissionsLayout.setVisibility(View.GONE);
            createCameraSource(getActivity(), autoFocus, mGraphicOverlay);
            startCameraSource();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 3 is the one requestCameraPermission uses. Other codes go to the superclass
        // unless either app check in AppUtils is true.
        if (requestCode != 3) {
            if (!AppUtils.isCenyLekow(getActivity()) && !AppUtils.isProdukty(getActivity()))
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults array, for example from an interrupted request, is treated as a
        // denial, and the log then shows "(empty)".
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            prepareCamera();
            return;
        } else if (!AppUtils.isCenyLekow(getActivity()) && !AppUtils.isProdukty(getActivity())) {
            Log.e(TAG, String.format("Permission not granted: results len = %d Result code = %s", grantResults.length,
                    (grantResults.length > 0 ? grantResults[0] : "(empty)")));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.noPermissions)
                    .setMessage(R.string.no_camera_permission)
                    .setPositiveButton(com.weldanor.utils.R.string.ok, null);
            builder.show();
        }
    }

    /**
     * From Android M on, the request goes through PermissionsUtils with code 3. Earlier versions
     * grant permissions at install, so the camera is prepared straight away. onCreate calls this
     * only on M and later, so the else branch is reached only through the retry button.
     */
    protected void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");
        if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.M)) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            PermissionsUtils.checkPermissionForFragment(getActivity(), permissions
                    , 3, null, this);
            return;
        } else {
            prepareCamera();
        }
    }

    /**
     * Uses the given barcode, or the first graphic on the overlay when barcode is null. Returns
     * true only when a new EAN was found in the database and the activity result was set. It
     * returns false for a repeated EAN, an unknown EAN, or no barcode at all.
     */
    public boolean onTap(Barcode barcode, boolean track) {
        BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();
        Barcode scanned = barcode;

        if (graphic == null && scanned == null) {
            Log.d(TAG, "no barcode detected");
        } else {
            if (barcode == null) {
                scanned = graphic.getBarcode();
            }
            if (scanned != null) {
                hideWarning();
                // A repeated EAN skips the database lookup and the history change; the rows are
                // repainted with that EAN highlighted. The history never exceeds three entries, so
                // index i always has a row.
                if (drugsHistory.containsKey(scanned.displayValue)) {
                    int i = 0;
                    for (Map.Entry<String, DrugVersion> e : drugsHistory.entrySet()) {
                        if (e.getKey().equals(scanned.displayValue)) {
                            createButton(historyButton.get(i), historyLayouts.get(i), favCheckbox.get(i), e.getValue(), e.getKey(), true, false);
                        } else {
                            createButton(historyButton.get(i), historyLayouts.get(i), favCheckbox.get(i), e.getValue(), e.getKey(), false, false);
                        }
                        i++;
                    }
                    return false;
                }

                Intent data = new Intent();
                data.putExtra("Barcode", scanned.displayValue);

                // The database is queried with the scanned code's displayValue, the same string
                // used as the history key.
                DrugVersion drugVersion = DB.getDrugVersionByEan(getActivity(), scanned.displayValue);

                for (Map.Entry<String, DrugVersion> e : drugsHistory.entrySet()) {
                    if (e.getKey().equals(scanned.displayValue)) {
                        return false;
                    }
                }
                boolean barcodeNew = false;
                if (!drugsHistory.containsKey(scanned.displayValue)) {
                    drugsHistory.put(scanned.displayValue, drugVersion);
                    barcodeNew = true;
                    hideWarning();
                }
                // For example, with history A, B, C and a new scan D, the size becomes 4, A is
                // removed, and B, C, D fill rows 0 to 2 with D highlighted. Under the one-entry
                // cap, scanning A then B leaves only B.
                if (AppUtils.isDrugBasePolpharma(getActivity()) && drugsHistory.size() > MAX_HISTORY_POSITIONS_POLPHARMA) {
                    removeOldestHistoryPosition();
                } else if (drugsHistory.size() > MAX_HISTORY_POSITIONS) {
                    removeOldestHistoryPosition();
                }

                // An unknown EAN still stays in the history and is shown by its raw code.
                if (drugVersion == null) showDrugNotFoundInfo();

                // The whole history is repainted because removing the oldest entry shifts every
                // remaining entry up one row.
                if (barcodeNew) {
                    int i = 0;
                    for (Map.Entry<String, DrugVersion> e : drugsHistory.entrySet()) {
                        if (e.getKey().equals(scanned.displayValue)) {
                            createButton(historyButton.get(i), historyLayouts.get(i), favCheckbox.get(i), e.getValue(), e.getKey(), true, false);
                        } else {
                            createButton(historyButton.get(i), historyLayouts.get(i), favCheckbox.get(i), e.getValue(), e.getKey(), false, false);
                        }
                        i++;
                    }
                    // Tracked only when track is set, and only for EANs not already in
                    // history.
                    if (track) TrackingApplication.trackerEvent("Skanowanie", "EAN", scanned.displayValue);
                }
                data.putExtra("HistoryDrug", drugsHistory);

                // Unknown EANs stay in the history but never set the activity result.
                if (drugVersion == null) {
                    return false;
                }

                // The result carries the EAN under "Barcode" and the history under "HistoryDrug",
                // with result code CommonStatusCodes.SUCCESS.
                if (getActivity() != null)
                    getActivity().setResult(CommonStatusCodes.SUCCESS, data);
            }
            else Log.d(TAG, "barcode data is null");
        }

        // This line is reached with a non-null scanned only after the result was set, so true
        // means a new, found drug. A graphic without a barcode returns false.
        return scanned == null ? false : true;
    }
}
