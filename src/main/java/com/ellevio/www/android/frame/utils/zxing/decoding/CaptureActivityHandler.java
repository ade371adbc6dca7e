/*
 * This handler runs on the thread that creates it and owns a HandlerThread for decoding.
 * Construction starts the preview and requests one frame, which arrives on the decode thread as
 * DECODE. decode posts DECODE_FAILED or DECODE_SUCCEEDED back here, and each failure requests the
 * next frame, so only one frame is requested at a time. The running flag stops the loop after the
 * first success or after quit.
 */
package com.ellevio.www.android.frame.utils.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ellevio.www.android.activity.publish.scan.ScanActivity;
import com.ellevio.www.android.frame.utils.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * The scanner's decode loop: preview frames are decoded on a background thread; a failure asks
 * for the next frame, a success goes to ScanActivity.handleDecode on the main thread.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final ScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    /**
     * CameraManager.init and openDriver must have run before this, since the constructor starts
     * the preview through CameraManager.get().
     */
    public CaptureActivityHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With no formats given, only QR codes are searched for.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats : EnumSet.of(BarcodeFormat.QR_CODE));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        // The whole frame, uncropped and unmirrored, is the luminance source: the first width ×
        // height bytes of the NV21 data are read as grey values.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            sendEmptyMessage(DECODE_FAILED);
            return;
        } finally {
            // The reset runs on both the success and failure paths so that the reader's state from
            // this frame does not carry into the next one.
            reader.reset();
        }
        Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        // Although this runs on the decode thread, the message goes to this handler's own looper;
        // the result and thumbnail travel as a two-element array.
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, thumbnail}).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        // Drops messages that arrive after a success or after quit, including frames that were
        // already being decoded.
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // Cleared before handleDecode so that a later success message cannot be reported a
            // second time.
            running = false;
            Object[] decoded = (Object[]) message.obj;
            activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
        } else if (message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        // Stops the decode looper and removes queued results so the activity gets no callback
        // after quit.
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
