/*
 * Lets the user create a new collection set from a typed name and an optional logo image. The text
 * watcher turns the confirm button on through canConfirm. createFileSet then trims the name,
 * inserts a set of type "tpav" into FolderSetTable and finishes with result 2004 on success.
 * Tapping the logo opens an album or camera popup; the chosen or captured image is cropped, and
 * the crop result supplies the path that becomes logoPath.
 */
package com.ellevio.www.android.activity.fileset;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.picker.AlbumPopup;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.image2.ImagePicker;

import java.io.File;

/**
 * ==添加FileSet页面==
 */

public class FileSetAddActivity extends BaseActivity {

    private LinearLayout titleBar;
    private SimpleDraweeView logoView;
    private EditText titleInput;
    private TextView confirmButton;

    private AlbumPopup imagePicker;

    /**
     * Stays null when no image has been cropped, and createFileSet then stores an empty string.
     */
    private String logoPath;
    /**
     * Set by the text watcher; the confirm click does nothing while it is false.
     */
    private boolean canConfirm;


    private void createFileSet() {
        //获取EditText输入框的内容
        String title = titleInput.getText().toString().trim();
        // A name of only spaces trims to empty and is rejected here.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "请输入分类名");

        } else {
            //添加FileSetBean数据
            if (FolderSetTable.getInstance().insert(title, "tpav",
                    TextUtils.isEmpty(logoPath) ? "" : logoPath, true,
                    R.mipmap.default_set, false)) {
                // The result code is set before finish so that it goes out with the close. Sets
                // created here get type "tpav", which the collection page checks before it lets
                // the whole set be deleted when empty.
                setResult(2004);
                finish();
            } else {
                ToastUtils.show(this, "添加失败");
            }
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBar = getRightLayout();
        // Child 0 of the right-hand title layout serves as the cancel label, and a click anywhere
        // on that layout finishes the page.
        TextView cancel = (TextView) titleBar.getChildAt(0);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("取消");
        cancel.setTextColor(getResources().getColor(R.color.main_blue));
        setTitleText("新增");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        logoView = findViewById(R.id.img_logo);
        titleInput = findViewById(R.id.et_title);
        confirmButton = findViewById(R.id.tv_confirm);

    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        //取消事件
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定 事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canConfirm) {
                    createFileSet();
                }

            }
        });

        //EditText变化事件
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This counts untrimmed length, so spaces enable the button; createFileSet checks
                // again after trimming.
                if (s.length() == 0) {
                    canConfirm = false;
                    confirmButton.setBackgroundResource(R.color.gray_c8c8c8);
                } else {
                    canConfirm = true;
                    confirmButton.setBackgroundResource(R.color.gray_636376);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //图片选择点击事件
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imagePicker is created in afterInit, so this click depends on afterInit having
                // run.
                imagePicker.setItems("相册", "相机")
                        .setListener(new AlbumPopup.OnAlbumItemListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {//相册
                                    ImagePicker.pickImage(FileSetAddActivity.this);
                                } else {//相机
                                    ImagePicker.openCamera(FileSetAddActivity.this);
                                }
                            }
                        }).initAndShow();
            }
        });

    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        imagePicker = new AlbumPopup(this);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.file_set_add_activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //RESULT_OK是等于-1，RESULT_CANCEL 等于0
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                //拍照返回
                case 1001:
                    // The captured path is read back from ImagePicker; an empty path skips
                    // cropping and shows no message.
                    if (!TextUtils.isEmpty(ImagePicker.getCapturedImagePath(this))) {
                        Uri uri = ImagePicker.getImageUri(this, new File(ImagePicker.getCapturedImagePath(this)));
                        if (uri != null) {
                            // outputSize is a static ImagePicker setting, so it is set again
                            // before each crop.
                            ImagePicker.outputSize = 450;
                            ImagePicker.cropImageTo(this, uri, AppConfig.fileSetImageDir);
                        } else {
                            ToastUtils.show(this, "无法获取图片");
                        }
                    }
                    break;
                //从相册中选择一张图片
                case 1002:
                    ImagePicker.outputSize = 450;
                    // The album's Uri is passed straight to the cropper.
                    ImagePicker.cropImageTo(this, data.getData(), AppConfig.fileSetImageDir);
                    break;
                //获取到裁剪后的图片路径
                case 1003:
                    if (null != data) {
                        logoPath = SpUtils.getString(this, SpUtils.CAPTURE_PHOTO_PATH_KEY);
                        logoView.setImageURI("file://" + logoPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
