package pl.draralia.drugbase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * For the tests that go over the network: starts the servers' stand-in (stubs/standin) and waits
 * for background work while running what it posts to the main thread.
 */
public class StandIn {

    public static void start() throws Exception {
        standin.Servers.start();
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
