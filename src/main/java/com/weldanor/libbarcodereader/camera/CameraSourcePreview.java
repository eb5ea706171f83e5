package com.weldanor.libbarcodereader.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * The camera preview: a SurfaceView, on which the camera source starts once the surface exists, with the graphic
 * overlay laid over it (the overlay is this view's child in the layout).
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";
    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // the camera keeps its preview size
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView, 0);
    }

    /**
     * Starts the source on the preview surface now, or as soon as the surface is there. A new source replaces
     * (and releases) the one before.
     */
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        if (this.cameraSource != null && this.cameraSource != cameraSource) {
            this.cameraSource.release();
        }
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = cameraSource != null;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Camera.Size size = cameraSource.getPreviewSize();
                overlay.setCameraInfo(size.width, size.height);
                overlay.clear();
            }
            startRequested = false;
        }
    }

    /**
     * Stops the preview and frees the camera; the source can be started again.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.releaseCamera();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
