package com.ellevio.www.android.activity.add;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ellevio.www.android.activity.fileset.FileSetSelectActivity;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.frame.utils.image2.ImagePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * Opens the album or the camera as soon as it starts. The image it gets is either handed back to
 * the caller or forwarded to FileSetSelectActivity.
 */
public class PictureAddActivity extends BaseActivity {

    private ImageBean imageBean;
    //是否需要返回数据
    private boolean returnResult;//为true则数据返回而不是跳转,为false则跳转而不是数据返回

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        imageBean = new ImageBean();
        // When the "back_data" extra is true, the ImageBean goes back through setResult. When it
        // is false or missing, the bean is forwarded to FileSetSelectActivity.
        returnResult = getIntent().getBooleanExtra("back_data", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);

        // A missing "picture_source_album" extra counts as false, so the camera is the default
        // source.
        boolean isAlbum = getIntent().getBooleanExtra("picture_source_album", false);
        if (isAlbum) {
            ImagePicker.pickImage(this);
        } else {
            ImagePicker.openCamera(this);
        }
    }

    /**
     * Stamps the bean as type "t" with the current local time and marks it as a local file.
     * finish() runs on both branches.
     */
    private void finishWithImage(String path) {
        imageBean.type = "t";
        imageBean.time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        imageBean.url = path;
        imageBean.isLoc = true;
        if (returnResult) {
            Intent intent = new Intent();
            intent.putExtra("back_data", imageBean);
            // Callers must check for result code 11111 to read "back_data".
            setResult(11111, intent);
        } else {
            Intent intent = new Intent(this, FileSetSelectActivity.class);
            intent.putExtra("collect_data", imageBean);
            intent.putExtra("collect_data_type", "picture");
            startActivityForResult(intent, 1000);
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // There is no return here, so the switch below still runs for the same result.
        if (resultCode == 178271446) {
            finish();
        }

        switch (requestCode) {
            // 1001 reads the photo path stored under CAPTURE_PHOTO_PATH_KEY. 1002 reads the URI
            // delivered in data.
            case 1001:
                // When the save dir is empty, neither branch runs and the activity is not finished
                // here.
                if (!TextUtils.isEmpty(ImagePicker.getCapturedImagePath(this))) {
                    // A cancelled camera gives no photo, so it is handled as a missing uri.
                    Uri uri = resultCode == RESULT_OK ? ImagePicker.getImageUri(this, new File(ImagePicker.getCapturedImagePath(this))) : null;
                    if (uri != null) {
                        String filePath = SpUtils.getString(this, SpUtils.CAPTURE_PHOTO_PATH_KEY);

                        File file = new File(filePath);
                        // Only the file name is kept. For example, ".../IMG_1.jpg" becomes
                        // AppConfig.imageDir + "/IMG_1.jpg".
                        String destPath = AppConfig.imageDir + "/" + file.getName();

                        // The original is deleted only once its copy is written. A photo already
                        // in the image folder is not copied onto itself and stays where it is.
                        if (!file.equals(new File(destPath)) && copyFile(filePath, destPath)) {
                            file.delete();//删除原文件
                        } else {
                            destPath = filePath;
                        }
                        // The scan targets the original path, so the media store updates its
                        // record for that location.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                        finishWithImage(destPath);

                    } else {
                        finish();
                    }
                }
                break;

            case 1002:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    final String imgPath = getImagePath(uri.toString());
                    // A picture the album gives no path for cannot be handed on.
                    if (imgPath == null) {
                        finish();
                        break;
                    }
                    finishWithImage(imgPath);
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Resolves a content URI to a filesystem path through the MediaStore DATA column. No cursor,
     * no row or no DATA value gives null.
     */
    private String getImagePath(String uriString) {
        Uri uri = Uri.parse(uriString);
        //查询选择图片
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(
                uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        //返回第一列的索引值
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        //获取图片路径
        final String imgPath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        if (imgPath == null) {
            return null;
        }
        File file = new File(imgPath);
        return file.toString(); // 文件路径
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return true once the whole file is written
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source writes nothing and returns false.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // read() returns how many bytes it filled, and only that many are written. A
                // 3000-byte file goes out as 1444, 1444 and 112.
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    // Prints the running total after each chunk: 1444, 2888, 3000 for the file
                    // above.
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                return true;
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
        return false;
    }
}
