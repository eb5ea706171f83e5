/*
 * Robolectric tests of the scanner and the hand-typing screen, both opened from MainActivity.
 * openScanner marks the device as having an autofocus camera, starts the activity, presses its
 * scan button and returns the scanner fragment. It also stores the activity in a field that the
 * typing and focus helpers read, so every test calls it first. Scans need no device: an EAN-13 is
 * drawn by ZXing into a preview frame and pushed through the shadow camera's callback. The typing
 * tests reach WriteBarcodeFragment through the options menu.
 */
package pl.draralia.drugbase.fragments.barcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.weldanor.utils.user_interface.enums.NavigationLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;
import pl.draralia.drugbase.Util;
import pl.draralia.drugbase.db.InternalDBHelper;
import pl.draralia.drugbase.fragments.VersionDetailsFragment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderTest {
    /**
     * A well-formed EAN-13 with no drug in the test database: scanning it raises the drugNotFound
     * toast, and typing it opens the report screen.
     */
    private static final String UNKNOWN = "5901234123457";
    private MainActivity activity;

    private BarcodeCaptureFragment openScanner() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.scanCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (BarcodeCaptureFragment) activity.getActiveFragment();
    }

    /**
     * No camera permission is granted here, so opening the scanner requests it; the test answers
     * with a refusal through the activity, as the system would.
     */
    @Test
    public void cameraPermissionIsAskedAndItsRefusalExplained() {
        openScanner();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_camera_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.VISIBLE, activity.findViewById(com.weldanor.libbarcodereader.R.id.notCameraPermissionsLayout).getVisibility());
    }

    @Test
    public void scansFillTheLastThreeOfHistoryAndAKnownOneOpensItsDrug() throws Exception {
        // Here the permission is granted and a back-facing camera is registered at index 0, so the
        // scanner has a camera to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        BarcodeCaptureFragment scanner = openScanner();
        // the device makes the preview's surface
        ViewGroup preview = scanner.getView().findViewById(com.weldanor.libbarcodereader.R.id.preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        // The shadow holder only records its callbacks, so each one is told by hand that the
        // surface exists; after that the camera source's camera, read by reflection, is the one
        // scan() feeds.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "mCameraSource"), "camera");
        Button oldest = scanner.getView().findViewById(com.weldanor.libbarcodereader.R.id.oldestDrug);
        Button older = scanner.getView().findViewById(com.weldanor.libbarcodereader.R.id.olderDrug);
        Button old = scanner.getView().findViewById(com.weldanor.libbarcodereader.R.id.oldDrug);

        Util.addFav(activity, 3);
        // The rows fill from oldest to old: after Apsanol, UNKNOWN and Bolinex they read Apsanol,
        // UNKNOWN, Bolinex. Cardiozen then takes the old row and shifts the others up, so Apsanol
        // drops out and the rows read UNKNOWN, Bolinex, Cardiozen.
        scan(camera, "5909999000013", oldest, "Apsanol 500 mg, 10 tabl.");
        scan(camera, UNKNOWN, older, UNKNOWN);
        assertEquals(activity.getString(R.string.drugNotFound), ShadowToast.getTextOfLatestToast());
        scan(camera, "5909999000044", old, "Bolinex 100 mg, 30 kaps.");
        scan(camera, "5909999000051", old, "Cardiozen Duo 5 mg + 12,5 mg, 28 tabl.");
        assertEquals(UNKNOWN, oldest.getText().toString());
        assertEquals("Bolinex 100 mg, 30 kaps.", older.getText().toString());
        // The unknown code's row hides its favourite box, while the newest row shows its box
        // checked, from the favourite added before scanning.
        assertEquals(View.INVISIBLE, scanner.getView().findViewById(com.weldanor.libbarcodereader.R.id.oldestDrugFav).getVisibility());
        assertTrue(((CheckBox) scanner.getView().findViewById(com.weldanor.libbarcodereader.R.id.oldDrugFav)).isChecked());
        // the favourite shown in a row takes no other drug along
        assertFalse(InternalDBHelper.getInstance(activity).checkIfIsFav(2));

        // Pressing the middle row opens its drug, Bolinex, as version 201.
        older.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(201, activity.getActiveFragment().getArguments().getInt(VersionDetailsFragment.VID));
        // back on the scanner, its new camera source takes the place of the old one, which is let go
        Object former = ReflectionHelpers.getField(scanner, "mCameraSource");
        // The source is read before going back because going back replaces the field, so the old
        // object can be checked on its own.
        activity.backToLevel(NavigationLevel.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(former, "detector"));
    }

    /**
     * The writeCode item is taken from the options menu the shadow activity holds, which puts
     * WriteBarcodeFragment in front.
     */
    private WriteBarcodeFragment openTyping() {
        openScanner();
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(R.id.writeCode, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (WriteBarcodeFragment) activity.getActiveFragment();
    }

    private View focused() {
        return activity.getWindow().getDecorView().findFocus();
    }

    /**
     * Each digit goes into whichever field has focus at that moment, so a code lands in order only
     * if the screen moves focus on after every digit.
     */
    private void type(String digits) {
        for (char digit : digits.toCharArray()) ((EditText) focused()).setText(String.valueOf(digit));
    }

    /**
     * Twelve digits leave focus on the empty thirteenth field. DEL there moves focus back and
     * clears the twelfth, and typing 2 refills it, so search still sees twelve digits and shows
     * toShortCode. The final 0 completes 5909999000020, which opens version 102.
     */
    @Test
    public void typedCodeMovesAlongTheFieldsAndAKnownOneOpensItsDrug() {
        View view = openTyping().getView();
        view.findViewById(R.id.firstLetter).requestFocus();
        type("590999900002");
        EditText thirteenth = view.findViewById(R.id.thirteenthLetter);
        assertSame(thirteenth, focused());
        thirteenth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        EditText twelfth = view.findViewById(R.id.twelvethLetter);
        assertSame(twelfth, focused());
        assertEquals("", twelfth.getText().toString());

        type("2");
        view.findViewById(R.id.codeSearchButton).performClick();
        assertEquals(activity.getString(R.string.toShortCode), ShadowToast.getTextOfLatestToast());

        type("0");
        view.findViewById(R.id.codeSearchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, activity.getActiveFragment().getArguments().getInt(VersionDetailsFragment.VID));
    }

    @Test
    public void typedUnknownCodeOpensTheReportWithItsDigits() {
        View view = openTyping().getView();
        view.findViewById(R.id.firstLetter).requestFocus();
        type(UNKNOWN);
        view.findViewById(R.id.codeSearchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View report = activity.getActiveFragment().getView();
        assertEquals("5", ((TextView) report.findViewById(R.id.firstLetterSend)).getText().toString());
        assertEquals("7", ((TextView) report.findViewById(R.id.thirteenthLetterSend)).getText().toString());
    }

    /** Shows the camera an EAN-13 until the history row shows it. */
    private void scan(Camera camera, String ean, Button row, String shown) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, size.width, size.height);
        // An NV21 frame is a full-size luminance plane followed by a chroma plane half that size:
        // 320 by 240 gives 76800 plus 38400, or 115200 bytes. The fill of 128 leaves the chroma
        // neutral, and each luminance byte is 0 on a bar and 255 elsewhere.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        // The same frame is fed again on every poll, as a camera repeats frames, until the row
        // shows the expected text or StandIn.await gives up after 20 seconds.
        StandIn.await(() -> {
            shadowOf(camera).invokePreviewCallback(nv21);
            return shown.equals(row.getText().toString());
        });
    }
}
