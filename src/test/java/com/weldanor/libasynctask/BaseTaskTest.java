/*
 * Checks that BaseTask, started with startAsync and a URL, runs call on another thread and passes
 * its result to setDataAfterLoading on the main thread. The test records each thread and the
 * value, then runs the main looper by hand until the result arrives.
 */
package com.weldanor.libasynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    private Thread callThread;
    private Thread resultThread;
    private String result;

    @Test
    public void resultOfCallReachesSetDataAfterLoadingOnMainThread() throws Exception {
        new BaseTask<String>() {
            @Override
            public String call() {
                callThread = Thread.currentThread();
                return "ok " + getUrlString();
            }

            @Override
            public void setDataAfterLoading(String data) {
                resultThread = Thread.currentThread();
                result = data;
            }
        }.startAsync("http://example/x");

        // Up to 200 rounds of 10 ms, about two seconds: the worker needs real time, and idle runs
        // the result callback that Robolectric's main looper otherwise holds.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The URL given to startAsync is what getUrlString returns inside call.
        assertEquals("ok http://example/x", result);
        assertSame(Looper.getMainLooper().getThread(), resultThread);
        // Different threads show that call did not run on the main thread.
        assertNotSame(resultThread, callThread);
    }
}
