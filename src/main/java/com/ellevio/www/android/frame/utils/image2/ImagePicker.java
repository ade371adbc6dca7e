/*
 * Launches the system camera, gallery picker and crop screens for a result, and maps image files
 * to media-store URIs. Camera and crop output go to timestamped JPEG files made by
 * createImageFileIn, which also saves the chosen path in SpUtils so getCapturedImagePath can read
 * it back once the result arrives. Callers start openCamera, pickImage or cropImage/cropImageTo
 * from an Activity and tell the results apart in onActivityResult by the request codes 1001, 1002
 * and 1003.
 */
package com.ellevio.www.android.frame.utils.image2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.config.DebugLogger;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选择器
 */
public class ImagePicker{
    /**
     * Side length in pixels asked of the crop screen; a caller may set it before cropImageTo,
     * which puts it back to 200 after launching the crop.
     */
    public static int outputSize = 200;
    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and builds a
     * content URI from its id; if no row matches and the file exists, inserts a new row and
     * returns the URI the resolver gives back; otherwise returns null.
     */
    public static Uri getImageUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { "" }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null&&cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(""));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    private static File createImageFile(Context context, boolean isCrop) {
        return createImageFileIn(context,isCrop,AppConfig.imageDir);
    }
    /**
     * Returns null when the directory cannot be made or external storage is not mounted, and in
     * that case leaves the saved path as it was.
     */
    private static File createImageFileIn(Context context, boolean isCrop,String directory) {
        File imagePath = DebugLogger.createDirIfAbsent(directory);
        File capturedFile = null;
        if (imagePath != null && isSdCardMounted()) {
            // Names carry the time to the second, with a _CROP suffix for crop output; camera and
            // crop share one SpUtils key, so whichever call ran last decides what
            // getCapturedImagePath returns.
            String timeStamp =
                    new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
            String path = null;
            if (isCrop) {
                path = imagePath.getPath() + File.separator +
                        "IMG_" + timeStamp + "_CROP.jpg";
                capturedFile = new File(path);
            } else {
                path = imagePath.getPath() + File.separator +
                        "IMG_" + timeStamp + ".jpg";
                capturedFile = new File(path);
            }
            SpUtils.putString(context,SpUtils.CAPTURE_PHOTO_PATH_KEY,path);
        }
        return capturedFile;
    }
    public static String getCapturedImagePath(Context context){
        return SpUtils.getString(context,SpUtils.CAPTURE_PHOTO_PATH_KEY);
    }

    /**
     * Shows a toast and stops when no file can be created; otherwise the camera writes its photo
     * straight into that file, whose path getCapturedImagePath returns after the result.
     */
    public static void openCamera(Activity context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = createImageFile(context,false);
        if (null == imageFile) {
            ToastUtils.show(context, "无法保存图片");
            return;
        }
        Uri photoUri = Uri.fromFile(imageFile);
        if (null != photoUri) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            context.startActivityForResult(intent, 1001);
        } else {
            ToastUtils.show(context, "SD卡不可用，相机照片无法存储!");
        }
    }
    public static void cropImage(Activity activity, Uri uri) {
        cropImageTo(activity,uri, AppConfig.imageDir);
    }
    /**
     * Asks the crop screen for a 1:1 square of outputSize pixels, written to a new file in
     * directory rather than returned in the result; if no file can be created, nothing is launched
     * and outputSize is not reset.
     */
    public static void cropImageTo(Activity activity, Uri uri,String directory) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", false);
        File cropImageFile = createImageFileIn(activity,true,directory);
        if (cropImageFile != null) {
            Uri cropUri = Uri.fromFile(cropImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            // Catches a failure to start the crop activity, for example when no app handles this
            // action.
            try {
                activity.startActivityForResult(intent, 1003);
            }catch (Exception e){
                ToastUtils.show(activity, "");
            }
            outputSize = 200;

        }
    }
    private static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    public static void pickImage(Activity activity){
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1002);
    }
}
