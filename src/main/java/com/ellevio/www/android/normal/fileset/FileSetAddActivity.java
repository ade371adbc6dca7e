/*
 * A form that creates a new file set from a typed name and an optional cropped logo image. A
 * TextWatcher keeps confirmEnabled in step with whether the title is empty, and createFileSet
 * trims the name and checks it again before calling FileSetManager.addFileSet. A tap on the logo
 * opens an album or camera picker through PhotoHelper. The results come back to onActivityResult:
 * 1002 and 1001 both go to cropPhoto at size 450, and 1003 loads the cropped file into imagePath
 * and the preview. On success the page sets result 2004 and finishes. A tap on the toolbar
 * finishes it without saving.
 */
package com.ellevio.www.android.normal.fileset;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.ellevio.www.android.frame.common.PathConfig;
import com.ellevio.www.android.frame.db.manager.FileSetManager;
import com.ellevio.www.android.frame.dialog.ActionSheet;
import com.ellevio.www.android.frame.utils.FileUtils;
import com.ellevio.www.android.frame.utils.photo.PhotoHelper;
import com.ellevio.www.android.frame.utils.ToastUtils;

import java.io.File;

/**
 * 文件夹添加页面
 */
public class FileSetAddActivity extends BaseActivity {

    private ActionSheet photoDialog;
    /**
     * Starts false, so the confirm button does nothing until the title has had text.
     */
    private boolean confirmEnabled;

    private LinearLayout toolbar;
    private SimpleDraweeView logoView;
    private EditText titleEdit;
    private TextView confirmButton;

    /**
     * Stays null until a crop result arrives. createFileSet then passes an empty string in its
     * place.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.file_set_add_activity;
    }

    @Override
    protected void setupToolbar(Bundle savedInstanceState) {
        super.setupToolbar(savedInstanceState);
        toolbar = getToolbarLayout();
        // Child 0 of the toolbar is shown as a cancel label. The click listener sits on the whole
        // toolbar layout, so a tap anywhere on it finishes the page.
        TextView cancel = (TextView) toolbar.getChildAt(0);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("取消");
        cancel.setTextColor(getResources().getColor(R.color.main_blue));
        setToolbarTitle("新增");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        logoView = (SimpleDraweeView) findViewById(R.id.img_logo);
        titleEdit = (EditText) findViewById(R.id.et_title);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileSetAddActivity.this.finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmEnabled)
                    createFileSet();
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This tests only the length. "  " enables the button, and createFileSet's trim
                // then rejects it with a toast.
                if (s.length() == 0) {
                    confirmEnabled = false;
                    confirmButton.setBackgroundResource(R.color.gray_c8c8c8);
                } else {
                    confirmEnabled = true;
                    confirmButton.setBackgroundResource(R.color.gray_636376);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 opens the album. Any other position opens the camera. A new sheet
                // each tap, so its two items are not added again to the last one's.
                photoDialog = new ActionSheet(FileSetAddActivity.this);
                photoDialog.addItems("相册", "相机").setOnSelectListener(new ActionSheet.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        switch (position) {
                            case 0:
                                PhotoHelper.openAlbum(FileSetAddActivity.this);
                                break;
                            default:
                                PhotoHelper.openCamera(FileSetAddActivity.this);
                                break;
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created here; each logo tap replaces it with a new one.
        photoDialog = new ActionSheet(this);
    }

    //添加文件夹
    private void createFileSet() {
        // Trimmed before the emptiness check, so a name made only of spaces counts as empty.
        String fileSetName = titleEdit.getText().toString().trim();
        //校验文件夹名称
        if (TextUtils.isEmpty(fileSetName)) {
            ToastUtils.show(this, "请输入分类名");
            return;
        }

        // New sets get type "tpav", which is the type CollectListActivity requires before it lets
        // the whole set be deleted.
        boolean result = FileSetManager.getInstance().addFileSet(fileSetName, "tpav",
                TextUtils.isEmpty(imagePath) ? "" : imagePath, true, R.mipmap.default_set, false);
        if (result) {
            // Result 2004 tells the caller that a set was added. FileSetListActivity starts this
            // page without a request code and reloads in onResume instead.
            setResult(2004);
            finish();
        } else {
            ToastUtils.show(this, "添加失败");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below runs only for RESULT_OK, so a cancelled picker or crop leaves
        // imagePath and the preview as they were.
        if (Activity.RESULT_OK == resultCode) {
            Uri uri;
            switch (requestCode) {
                case 1002:
                    // cropSize is a static on PhotoHelper, so it is set before each crop call.
                    PhotoHelper.cropSize = 450;
                    PhotoHelper.cropPhoto(this, data.getData(), PathConfig.cropPath);
                    break;

                case 1001:
                    // An empty camera path skips the crop silently, and a null uri shows a toast
                    // instead.
                    if (!TextUtils.isEmpty(PhotoHelper.getCameraPath(FileSetAddActivity.this))) {
                        uri = PhotoHelper.getUriForFile(FileSetAddActivity.this, new File(PhotoHelper.getCameraPath(FileSetAddActivity.this)));
                        if (uri != null) {
                            PhotoHelper.cropSize = 450;
                            PhotoHelper.cropPhoto(this, uri, PathConfig.cropPath);
                        } else {
                            ToastUtils.show(FileSetAddActivity.this, "无法获取图片");
                        }
                    }
                    break;

                case 1003:
                    if (data != null) {
                        imagePath = FileUtils.getImagePath(FileSetAddActivity.this, FileUtils.tempImageName);
                        logoView.setImageURI("file://" + imagePath);
                    }
                    break;
            }
        }
    }

}
