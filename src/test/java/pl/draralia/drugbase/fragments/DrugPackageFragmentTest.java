/*
 * Each test starts MainActivity on drug group 1 through StandIn.main, clicks the package button
 * and waits for DrugPackageFragment. Online, the package image is fetched from the servers that
 * StandIn.start runs and shown. The prescription button, with no prescription app installed,
 * raises a dialog offering to install one. With no active network the fragment shows the
 * no-connection text in place of the image.
 */
package pl.draralia.drugbase.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;

/** The package image of a drug group, from the stand-in; offline its text. */
@RunWith(RobolectricTestRunner.class)
public class DrugPackageFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static MainActivity openPackage() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("GID_QUERY", 1);
        MainActivity activity = StandIn.main(extras);
        // The click only queues the fragment change, so await runs the main looper until the
        // fragment becomes active.
        activity.findViewById(R.id.package_btn).performClick();
        StandIn.await(() -> activity.getActiveFragment() instanceof DrugPackageFragment);
        return activity;
    }

    @Test
    public void showsThePackageImage() throws Exception {
        MainActivity activity = openPackage();
        ImageView image = activity.findViewById(R.id.package_image);
        StandIn.await(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        // A bitmap with a positive width shows that the downloaded bytes were decoded into an
        // image.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    // The prescription button has the activity, so without the prescription app it offers it.
    @Test
    public void prescriptionButtonOffersThePrescriptionApp() throws Exception {
        MainActivity activity = openPackage();
        activity.findViewById(R.id.makePrescription).performClick();
        // The dialog is read right after the click with no waiting, so the click must open it
        // directly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.weldanor.utils.R.string.installPrescription), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlineShowsItsText() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The active network is cleared before openPackage, so the fragment already finds no
        // connection when it loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = openPackage();
        TextView text = activity.findViewById(R.id.package_text);
        StandIn.await(() -> text.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.noInternetConn), text.getText().toString());
    }
}
