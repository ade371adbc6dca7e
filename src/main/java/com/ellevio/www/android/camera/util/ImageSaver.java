/*
 * Stores raw camera bytes in one fixed file and turns them into a cropped, compressed image on
 * disk. writeCameraData and readCameraData pass the bytes through cameraData.txt in
 * AppConfig.captureDir. saveData records the crop mode and shows a dialog, then on a new thread
 * decodes the bytes and runs cropAndSave, which cuts the bitmap for that mode and writes it with
 * saveBitmap. The resulting path reaches SaveCallback on the main thread after the dialog is
 * dismissed; it is an empty string when decoding, cropping or writing fails.
 */
package com.ellevio.www.android.camera.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ellevio.www.android.camera.cropper.util.CropUtils;
import com.ellevio.www.android.frame.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Decodes camera bytes at half size, crops them by mode, saves the result under AppConfig.captureDir
 * and reports the path on the main thread.
 */
public class ImageSaver {

    /**
     * Static, so overlapping saves from different instances share one start time for the timing
     * printout.
     */
    static long saveStartTime;
    private Activity activity;
    private ProgressDialog progressDialog;

    private SaveCallback callback;

    /**
     * Set by saveData before the background work starts, and read by cropAndSave on that thread.
     */
    private int cropMode;

    public ImageSaver(Activity activity, SaveCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private int bitmapWidth, bitmapHeight;

    private String cropAndSave(Bitmap bitmap, byte[] data) {
        String imageName = DateFormat.format("yyyy_MM_dd_kk_mm_ss", System.currentTimeMillis()).toString() + ".png";
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        int cropWidth = bitmapWidth, fullHeight = bitmapHeight, cropHeight = 0, cropX = 0, cropY = 0;

        if (bitmapWidth > cropWidth){
            cropX = (bitmapWidth - cropWidth) / 2;
        }
        if (bitmapHeight > fullHeight){
            cropY = (bitmapHeight - fullHeight) / 2;
        }
        switch (this.cropMode){
            // Example: a 1080 by 1920 bitmap gives cropWidth 1920 * 9 / 16 = 1080 and cropX 0,
            // with cropY left at 0 and the full height kept.
            case 0:
                //取 9：16 比例，以高度为准，水平居中
                cropWidth = fullHeight * 9 / 16;
                cropX = (bitmapWidth - cropWidth) / 2;
                cropHeight = fullHeight;
                break;
            case 1:
                // Example: width 1080 gives a height of 1440. A bitmap shorter than that, e.g. a
                // landscape one, gives its full height and a centred width of 3/4 of it.
                cropWidth = Math.min(bitmapWidth, bitmapHeight*3/4);
                cropHeight = cropWidth*4/3;
                cropX = (bitmapWidth - cropWidth) / 2;
                cropY = (bitmapHeight - cropHeight) / 2;
                break;
            case 2:
                //取 1：1 比例的 宽+高
                cropWidth = cropHeight = Math.min(bitmapWidth, bitmapHeight);
                cropX = (bitmapWidth-cropWidth)/2;
                cropY = (bitmapHeight-cropHeight)/2;
                break;
            // Example: a 2000 by 1600 bitmap gives cropWidth min(2000, 2133) = 2000, cropHeight
            // 1500 and cropY (1600 - 1500) / 2 = 50.
            case 3:
                //取 3：4 比例的 宽+高
                cropWidth = Math.min(bitmapWidth, fullHeight*4/3);
                cropHeight = cropWidth*3/4;
                cropX = (bitmapWidth - cropWidth) / 2;
                cropY = (fullHeight-cropHeight)/2;
                break;
            // Example: a width of 1080 gives cropHeight 1080 * 9 / 16 = 607, a band across the
            // full width centred vertically.
            case 4:
                //取 9：16 比例的 宽+高
                cropHeight = bitmapWidth*9/16;
                cropWidth = bitmapWidth;
                cropX =0;
                cropY = (this.bitmapHeight - cropHeight) / 2;
                break;
            // Mode 5 lands here and is then cut by CropUtils.cropRound below, so these sizes are
            // not used for it.
            default:
                cropWidth = 0;
                break;
        }

        // When the crop would run past the bottom edge, its height is cut to what lies below
        // cropY, keeping createBitmap within the bitmap's height.
        Bitmap scaledBitmap = (cropMode == 5) ?
                CropUtils.cropRound(bitmap) : ((cropHeight > bitmap.getHeight() - cropY) ?
                    Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, bitmap.getHeight() - cropY) :
                    Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight));

        return saveBitmap(scaledBitmap, "IMG_" + imageName);
    }

    /**
     * Shows a dialog only when an Activity was given; the dialog is created on first use and
     * reused until dismissProgress clears it.
     */
    private void showProgress() {
        if (activity != null) {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }
    }

    /**
     * Replaces the single cameraData.txt file in AppConfig.captureDir with data. Write errors are
     * only printed, so a failed write is not reported to the caller.
     */
    public static void writeCameraData(byte[] data, String fileName) {
        File file = new File(AppConfig.captureDir, "cameraData.txt");
        if (file.exists()){
            file.delete();
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            fout.write(data);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads back the file that writeCameraData wrote, in 1024-byte chunks, into a buffer sized to
     * the file length. A missing file throws FileNotFoundException, and read errors are printed
     * and rethrown.
     */
    public static byte[]  readCameraData(String fileName) throws IOException {
        File file = new File(AppConfig.captureDir, "cameraData.txt");
        if (!file.exists()){
            throw new FileNotFoundException("cameraData.txt");
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));

            byte[] buf = new byte[1024];
            int len = 0;
            while (-1 != (len = in.read(buf, 0, buf.length))) {
                buffer.write(buf, 0, len);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clearing the field lets the next showProgress build a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Writes WEBP at quality 70 and returns the absolute path, or an empty string if the file
     * cannot be opened or written. An empty name falls back to camera.
     */
    public String saveBitmap(Bitmap bitmap, String name) {

        if (TextUtils.isEmpty(name))
            name = "camera";

        File file = new File(AppConfig.captureDir, name);

        // An existing file of the same name is deleted first, so a repeated name replaces the
        // older image.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 70, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    public void saveData(final byte[] data, final int cropMode) {
        this.cropMode = cropMode;
        showProgress();

        System.out.println((data.length / 1024) + "----data size");

        saveStartTime = System.currentTimeMillis();

        //后台线程解码、裁剪并保存，主线程回调
        Observable.just(data).subscribeOn(Schedulers.newThread()).map(new Func1<byte[], String>() {
            @Override
            public String call(byte[] data) {
                //解码图片
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and inSampleSize 2 halves each side, so a 4000
                // by 3000 capture decodes to 2000 by 1500, about 6 MB.
                bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmapOptions.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,bitmapOptions);
                return cropAndSave(bitmap, data);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                long endTime = System.currentTimeMillis();
                System.out.println("time ---- "+(endTime-saveStartTime));
                dismissProgress();
                callback.onSaved(path);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed decode or crop is reported like a failed write, with an empty path.
                throwable.printStackTrace();
                dismissProgress();
                callback.onSaved("");
            }
        });
    }

    public interface SaveCallback {
        void onSaved(String path);
    }

}
