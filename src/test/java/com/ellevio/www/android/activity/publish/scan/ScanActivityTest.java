/*
 * Builds a synthetic NV21 camera preview frame containing a QR code and feeds it to the scan
 * screen, then checks that the decoded text comes back as the activity result. The fake surface's
 * callbacks are fired by hand, after which the camera is read from CameraManager and its preview
 * size shapes the frame. The frame goes through the camera's preview callback, and the test waits
 * for the activity to finish before reading the result code and extra.
 */
package com.ellevio.www.android.activity.publish.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.frame.utils.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void previewFrameWithCodeReturnsText() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the beep plays
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not call its callbacks on its own, so surfaceCreated is invoked for
        // each registered one; the camera field read next is expected to be set after this.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 preview frame: a white luminance plane with the code in the middle, neutral chroma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xF0);
        // The code is a square as tall as the frame, which is the shorter side of a landscape
        // preview.
        BitMatrix code = new QRCodeWriter().encode("lottery-7&123", BarcodeFormat.QR_CODE, size.height, size.height);
        // Centres the square horizontally; width 640 and height 480 give a left offset of 80.
        int left = (size.width - size.height) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                if (code.get(x, y)) {
                    // Only luminance bytes are written: row y starts at y*width, and dark modules
                    // become 0x10 against the 0xF0 background.
                    frame[y * size.width + left + x] = 0x10;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        TestSupport.waitFor(activity::isFinishing);
        // The decoded text must equal the encoded string exactly, including the ampersand.
        assertEquals(111, shadowOf(activity).getResultCode());
        assertEquals("lottery-7&123", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
