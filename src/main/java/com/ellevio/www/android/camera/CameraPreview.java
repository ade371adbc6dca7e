/*
 * Ties the camera's lifetime to this view's surface. surfaceCreated opens the camera and binds the
 * preview, surfaceChanged applies picture size, JPEG format and rotation before starting the
 * preview, and surfaceDestroyed stops and releases it. autoFocus and takePicture return at once
 * while no camera is open. Focus progress goes to an optional FocusView, and the taken JPEG bytes
 * go to an optional listener.
 */
package com.ellevio.www.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellevio.www.android.frame.utils.SpUtils;

import java.io.IOException;

/**
 * The camera preview: opens the back camera while its surface exists, focuses on request and
 * hands a taken JPEG to the OnCameraStatusListener. The picture size is the one
 * PictureSizeHelper stored ("picture_width"/"picture_height"), when it stored one.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private FocusView focusView;
    private OnCameraStatusListener listener;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() without an id opens the first back-facing camera.
        camera = Camera.open();
        try {
            // A failure here is only logged, leaving the preview unbound.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Returns when no camera was opened for this surface.
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        int picW = SpUtils.getInt(getContext(), "picture_width", 0);
        int picH = SpUtils.getInt(getContext(), "picture_height", 0);
        // A zero in either stored value means no size was saved, so the camera keeps its default
        // picture size.
        if (picW != 0 && picH != 0) {
            params.setPictureSize(picW, picH);
        }
        params.setPictureFormat(ImageFormat.JPEG);
        // The JPEG comes upright as the preview shows it, the portrait frame ImageSaver crops.
        params.setRotation(90);
        camera.setParameters(params);
        // Display orientation turns only the on-screen preview; setRotation above governs the
        // saved JPEG.
        camera.setDisplayOrientation(90);
        // Started after setParameters so the preview runs with the new settings.
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so autoFocus, takePicture and later surface changes see that no camera is
            // open.
            camera = null;
        }
    }

    public void autoFocus() {
        if (camera == null) {
            return;
        }
        if (focusView != null) {
            focusView.startFocus();
        }
        // The callback fires once focusing ends, and success tells FocusView which colour to show.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (focusView != null) {
                    focusView.endFocus(success);
                }
            }
        });
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Shutter and raw callbacks are null, so only the JPEG callback receives data.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (listener != null) {
                    listener.onPictureTaken(data);
                }
            }
        });
    }

    public interface OnCameraStatusListener {
        void onPictureTaken(byte[] data);
    }
}
