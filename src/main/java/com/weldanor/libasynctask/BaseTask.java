/*
 * One cached thread pool shared by all tasks runs call(), and a Handler on the main looper brings
 * the result back, so setDataAfterLoading runs on the main thread after call() has ended or
 * thrown. urlString is the task's only state; it is set before anything is scheduled and is read
 * by subclasses and by the log lines.
 */
package com.weldanor.libasynctask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task in three steps: setUiBeforeLoading on the main thread, call() in the background, then
 * setDataAfterLoading(result) on the main thread. A failing call() hands null on.
 */
public abstract class BaseTask<T> implements Callable<T> {

    private static final String TAG = "BaseTask";
    /**
     * A cached pool reuses an idle thread or makes a new one, so one task never waits for another
     * to finish.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String urlString;

    public void startAsync(String url) {
        urlString = url;
        // Called off the main thread, the before-hook and the background start are posted and wait
        // for the main loop.
        runOnMain(() -> {
            setUiBeforeLoading();
            EXECUTOR.execute(() -> {
                T result = null;
                try {
                    result = call();
                } catch (Exception e) {
                    Log.e(TAG, "task failed: " + urlString, e);
                }
                // Copied into a final local because the lambda cannot capture result, which is
                // assigned twice.
                final T data = result;
                mainHandler.post(() -> setDataAfterLoading(data));
            });
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void setUiBeforeLoading() {
        Log.d(TAG, "loading " + urlString);
    }

    public abstract void setDataAfterLoading(T data);

    protected String getUrlString() {
        return urlString;
    }
}
