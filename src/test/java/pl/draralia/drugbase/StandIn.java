package pl.draralia.drugbase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.weldanor.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

import pl.draralia.drugbase.db.DB;

/**
 * For the tests that go over the network: starts the servers' stand-in (stubs/standin), starts the
 * app's main screen and waits for background work while running what it posts to the main thread.
 */
public class StandIn {

    public static void start() throws Exception {
        standin.Servers.start();
    }

    /**
     * MainActivity with these extras, past the start screen: the stored alert type is the DB's.
     * The device's storage is mounted with 400 MB free.
     */
    public static MainActivity main(Bundle extras) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        SharedPreferencesUtils.setPreferencesStringValue(app, "OL_ALERT_TYPE", DB.getInstance(app).getAlertTypeFromDb(app).name());
        Intent intent = new Intent(app, MainActivity.class);
        if (extras != null) intent.putExtras(extras);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
