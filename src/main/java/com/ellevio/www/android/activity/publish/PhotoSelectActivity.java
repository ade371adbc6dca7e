/*
 * Lets the user get a picture through ImagePicker, from either the album button or the camera
 * button, and returns a local image path to the caller. onActivityResult ignores any result other
 * than RESULT_OK. Code 1001 crops the captured file and 1002 crops the URI in the result data,
 * both at an output size of 900 into the capture directory. Code 1003 returns the path stored in
 * preferences under the capture key.
 */
package com.ellevio.www.android.activity.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.image2.ImagePicker;

import java.io.File;

public class PhotoSelectActivity extends BaseActivity {
    private Button albumButton;
    private Button cameraButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        albumButton = findViewById(R.id.btn_album);
        cameraButton = findViewById(R.id.btn_camera);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.pickImage(PhotoSelectActivity.this);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.openCamera(PhotoSelectActivity.this);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
    }

    @Override
    protected int getHeaderLayoutId() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_photo_select;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 1001:// 相机返回结果
                // The captured path is looked up twice; an empty path skips cropping silently,
                // with no toast.
                if (!TextUtils.isEmpty(ImagePicker.getCapturedImagePath(this))) {
                    Uri uri = ImagePicker.getImageUri(this, new File(ImagePicker.getCapturedImagePath(this)));
                    if (uri == null) {
                        ToastUtils.show(this, "无法获取图片");
                        return;
                    }
                    // outputSize is a static field, so the 900 set here stays in effect for later
                    // crops anywhere in the app.
                    ImagePicker.outputSize = 900;
                    ImagePicker.cropImageTo(this, uri, AppConfig.captureDir);
                }
                break;

            case 1002:
                ImagePicker.outputSize = 900;
                ImagePicker.cropImageTo(this, data.getData(), AppConfig.captureDir);
                break;
            case 1003:
                if (null != data) {
                    // The returned path comes from preferences, not from the intent; data only has
                    // to be non-null to reach here.
                    String localImgPath = SpUtils.getString(this, SpUtils.CAPTURE_PHOTO_PATH_KEY);

                    // An empty stored path shows a toast and finishes without setting any result.
                    if (TextUtils.isEmpty(localImgPath)) {
                        ToastUtils.show("获取图片失败");
                        finish();
                        return;
                    }

                    Intent resultIntent=new Intent();
                    resultIntent.putExtra("photo_file_result",localImgPath);
                    // The calling screen receives result code 20181 and reads the path from the
                    // photo_file_result extra.
                    setResult(20181,resultIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
