/*
 * A single process-wide instance, created by init and fetched by get, owns the camera. Calls must
 * come in this order: openDriver with the preview surface, startPreview, requestPreviewFrame each
 * time a frame is wanted, then stopPreview and closeDriver. The previewing flag makes start and
 * stop repeatable and turns frame requests into no-ops while no preview runs. get returns null
 * until init has run.
 */
package com.ellevio.www.android.frame.utils.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera driver: opens the back camera on the preview surface and hands single
 * preview frames (NV21 bytes, preview width and height) to a handler.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls are ignored, so the first context passed is kept for the life of the process.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the device supports it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = parameters.getPreviewSize();
            // Portrait screens get a 90° display rotation, which turns only the on-screen preview,
            // not the frame bytes passed to the preview callback.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so that no frame arrives after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what, with arg1/arg2 = width/height. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
                }
            });
        }
    }
}
