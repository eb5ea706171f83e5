/*
 * tapLeaflet starts MainActivity on group 1 and version 101, sets the external storage state,
 * waits until VersionDetailsFragment has a clickable leaflet row and taps it. The tests then cover
 * a download held in a captured AsyncTask runnable and run by hand, a leaflet path whose download
 * fails, unmounted storage, no network and a database without the leaflet column. Each case is
 * checked through the visible views, a toast or a dialog.
 */
package pl.draralia.drugbase.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.weldanor.utils.db.embeded.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.StandIn;

/** The leaflet of a version, downloaded from the stand-in and shown; offline and old-DB dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LeafPreviewFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private MainActivity tapLeaflet() throws Exception {
        // Mounted storage is the normal case, and only the unmounted-storage test passes another
        // state.
        return tapLeaflet(Environment.MEDIA_MOUNTED);
    }

    /** The details of Apsanol 500 mg (its leaflet is ulotki\apsanol-500.pdf), then a tap on the leaflet row. */
    private MainActivity tapLeaflet(String storage) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("GID_QUERY", 1);
        extras.putInt("VID_QUERY", 101);
        MainActivity activity = StandIn.main(extras);
        // Set after StandIn.main, which mounts storage itself and would otherwise overwrite an
        // unmounted state.
        ShadowEnvironment.setExternalStorageState(storage);
        StandIn.await(() -> activity.getActiveFragment() instanceof VersionDetailsFragment
                && activity.findViewById(R.id.ulotkaLayout).hasOnClickListeners());
        activity.findViewById(R.id.ulotkaLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The screen shows while the download waits, the leaflet once it is done.
    @Test
    public void downloadsAndShowsTheLeaflet() throws Exception {
        List<Runnable> download = new ArrayList<>();
        // Capturing the runnables holds the download back, so the loader can be seen while it
        // waits.
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        MainActivity activity = tapLeaflet();
        StandIn.await(() -> activity.getActiveFragment() instanceof LeafPreviewFragment);
        View progress = activity.findViewById(R.id.progressBarLoader);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The download runs on its own thread, while await keeps the main looper running so the
        // result is delivered.
        new Thread(download.get(0)).start();
        StandIn.await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdfView).getVisibility());
        File pdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ulotka.pdf");
        // ISO-8859-1 maps each byte to one char, so the file's first four bytes compare exactly
        // with %PDF.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    // A failed download hides the loader and says so.
    @Test
    public void aFailedDownloadHidesTheLoader() throws Exception {
        // Version 101 is pointed at a leaflet path whose download fails.
        DataBase.getInstance(app).getDb().execSQL("UPDATE v SET leaflet = ? WHERE vid = 101", new Object[]{"ulotki\\brak.pdf"});
        MainActivity activity = tapLeaflet();
        StandIn.await(() -> activity.getActiveFragment() instanceof LeafPreviewFragment);
        View progress = activity.findViewById(R.id.progressBarLoader);
        StandIn.await(() -> progress.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.no_connection_no_patient_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unmountedStorageShowsAToast() throws Exception {
        tapLeaflet(Environment.MEDIA_UNMOUNTED);
        // showedToast checks every toast shown, not only the latest, so a later toast cannot hide
        // this one.
        StandIn.await(() -> ShadowToast.showedToast(app.getString(R.string.cant_write_external_storage)));
    }

    @Test
    public void offlineShowsADialog() throws Exception {
        // The network is cleared before tapLeaflet, so the tap already finds no connection and
        // shows the dialog asking to connect.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapLeaflet();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.toSeeLeafletConnect), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anOldDbAsksForAnUpdate() throws Exception {
        // The details screen must still load without the leaflet column. The tap then opens a
        // dialog whose title and message ask for a database update.
        DataBase.getInstance(app).getDb().execSQL("ALTER TABLE v DROP COLUMN leaflet");
        tapLeaflet();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.oldDb), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.toSeeLeafletUpdate), shadowOf(dialog).getMessage().toString());
    }
}
