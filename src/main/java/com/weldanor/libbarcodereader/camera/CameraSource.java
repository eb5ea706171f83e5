/*
 * The Builder sets the detector, facing, requested size and focus mode before the first start.
 * start opens the first camera with that facing, picks the preview size and cycles two NV21
 * buffers between the camera and a single worker thread. busy hands frames from the camera
 * callback to the worker, and the worker checks camera so that no buffer goes back to a released
 * camera. releaseCamera can be followed by another start, while release also frees the detector
 * and shuts the worker down.
 */
package com.weldanor.libbarcodereader.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives the device camera: shows its preview on a surface and hands each preview frame (NV21) to the detector on
 * a worker thread. A frame that comes while the previous one is still being detected is skipped.
 */
public class CameraSource {
    private static final String TAG = "CameraSource";
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * volatile because release clears it on the caller's thread while the worker reads it.
     */
    private volatile Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private String focusMode;
    /**
     * Read on the worker thread to decide whether a buffer goes back to the camera.
     */
    private volatile Camera camera;
    private Camera.Size previewSize;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a frame is handed to the worker until its detection ends; set by the
     * camera callback, cleared by the worker.
     */
    private final AtomicBoolean busy = new AtomicBoolean();

    /**
     * Opens the camera, sets it up and starts its preview on the holder's surface.
     */
    public void start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open keeps the running preview and its buffers.
        if (camera != null) return;
        camera = openCamera();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Released before rethrowing, so camera is null again and a later start can retry.
            releaseCamera();
            throw e;
        }
        // Two buffers, so the worker can hold one while the camera fills the other; each is
        // width*height*12/8 bytes, e.g. 1024x768 gives 1179648.
        for (int i = 0; i < 2; i++) {
            camera.addCallbackBuffer(new byte[previewSize.width * previewSize.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
        }
        camera.setPreviewCallbackWithBuffer((data, cam) -> {
            // A frame that arrives while busy goes straight back to the camera, so it is dropped
            // rather than queued.
            if (!busy.compareAndSet(false, true)) {
                cam.addCallbackBuffer(data);
                return;
            }
            // Read on the callback thread before the worker runs, since a later openCamera
            // replaces previewSize.
            final int width = previewSize.width;
            final int height = previewSize.height;
            worker.execute(() -> {
                try {
                    Detector<?> current = detector;
                    if (current != null) {
                        current.receiveFrame(new Frame.Builder()
                                .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21).build());
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "Frame detection failed", e);
                } finally {
                    busy.set(false);
                    // The buffer goes back only while this camera is still the open one; after
                    // releaseCamera or a new start it is dropped.
                    if (camera == cam) cam.addCallbackBuffer(data);
                }
            });
        });
        camera.startPreview();
    }

    private Camera openCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Parameters are applied here, before start sizes the buffers from previewSize.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                Camera opened = Camera.open(id);
                Camera.Parameters parameters = opened.getParameters();
                previewSize = closestSize(parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPreviewFormat(ImageFormat.NV21);
                // A null or unsupported focus mode leaves the camera's default and is only logged.
                if (focusMode != null && parameters.getSupportedFocusModes().contains(focusMode)) {
                    parameters.setFocusMode(focusMode);
                } else {
                    Log.i(TAG, "Camera focus mode " + focusMode + " is not supported on this device.");
                }
                opened.setParameters(parameters);
                return opened;
            }
        }
        // start then fails with this exception while camera stays null.
        throw new IOException("No camera facing " + facing);
    }

    /**
     * The preview size nearest to the requested one; the camera's sizes are landscape, so a portrait request is
     * turned first.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        // Distance is the sum of the width and height differences. A request of 768x1024 becomes
        // 1024x768; 1280x720 scores 256+48=304 and 960x720 scores 64+48=112, so 960x720 wins. Ties
        // keep the earlier size, since the test is strict.
        int width = Math.max(requestedWidth, requestedHeight);
        int height = Math.min(requestedWidth, requestedHeight);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Stops the preview and frees the camera for other apps; start opens it again.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            // The callback is cleared before release, so the camera stops handing frames to it.
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Frees the camera, the detector and the frame worker for good.
     */
    public void release() {
        releaseCamera();
        if (detector != null) {
            detector.release();
            detector = null;
        }
        // Once shut down, the worker takes no more frames, so this source is not meant to start
        // again.
        worker.shutdown();
    }

    public static class Builder {
        private final CameraSource source = new CameraSource();

        /**
         * The context is not kept; only the detector is stored.
         */
        public Builder(Context context, Detector<?> detector) {
            source.detector = detector;
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        /**
         * Returns the same instance each time, so a setter called after build changes the built
         * source.
         */
        public CameraSource build() {
            return source;
        }
    }
}
