/*
 * Lets the user choose a file set in which to store image data read through ImageSaver. afterInit
 * reads height_mode, sets the folder types and the dialog builder, and fills a four-column grid
 * with the file sets of type picture or tpav. Tapping a set stores it and asks for confirmation;
 * confirming passes the camera data to ImageSaver, which later calls onSaved. onSaved inserts a
 * CollectObjectBean for that set and finishes with result 178271446 on success. The title's add
 * area opens FileSetAddActivity, and a return with result 2004 reloads the grid.
 */
package com.ellevio.www.android.activity.fileset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.FileSetGridAdapter;
import com.ellevio.www.android.camera.util.ImageSaver;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Date;

public class CameraCollectActivity extends BaseActivity implements ImageSaver.SaveCallback{

    private LinearLayout titleLayout;

    private LoadMoreRecyclerView recyclerView;
    private FileSetGridAdapter adapter;

    private String[] types;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Holds the file set from the latest grid tap; onSaved files the new entry under its ids.
     */
    private FileSetBean selectedFileSet;

    private ImageSaver imageSaver;

    /**
     * Comes from the height_mode intent extra, default 0, and is passed to saveData unchanged.
     */
    private int heightMode;

    private void loadFileSets()
    {
        // Each call replaces the adapter's rows with a fresh query, which is why it can run again
        // after a set is added.
        ArrayList<FileSetBean> list = FolderSetTable.getInstance().queryByTypes(types);
        adapter.getData().clear();
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        titleLayout = getRightLayout();
        // The second child of the right title area is treated as the icon and is shown with the
        // add image; the click in bindListeners goes on the whole layout, not only on the icon.
        ImageView imageView = (ImageView) titleLayout.getChildAt(1);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.icon_add);
        setTitleText("更多");

        adapter = new FileSetGridAdapter(this, null);
        // The activity itself is passed as the SaveCallback, so each save reports back through
        // onSaved.
        imageSaver = new ImageSaver(this,this);
    }

    /**
     * Called by ImageSaver with the written image file, or an empty path when the save failed.
     * selectedFileSet was set by the grid tap that opened the dialog.
     */
    @Override
    public void onSaved(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.show(this, "收藏失败");
            return;
        }
        ImageBean imgBean = new ImageBean();
        imgBean.type = "t";
        imgBean.time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        imgBean.url = fileName;
        imgBean.isLoc = true;

        CollectObjectBean collectObjectBean = new CollectObjectBean();
        // The set's ids become the entry's classify, which ties the entry to the chosen file set.
        collectObjectBean.classify = selectedFileSet.ids;
        collectObjectBean.isEdit = true;
        // The whole ImageBean is stored as JSON in data and the local path is copied to url;
        // AllPictureListActivity reads a non-empty url as a local file.
        collectObjectBean.data = new Gson().toJson(imgBean);
        collectObjectBean.type = "picture";
        // isLoc was set to true just above, so url is always filled here.
        if (imgBean.isLoc) {
            collectObjectBean.url = imgBean.url;
        }
        CollectTable collectTable = CollectTable.getInstance();
        if(collectTable.insert(collectObjectBean))
        {
            ToastUtils.show(this, "收藏成功");
            setResult(178271446);
            finish();
        }
        else
        {
            ToastUtils.show(this, "收藏失败");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraCollectActivity.this, FileSetAddActivity.class);
                startActivityForResult(intent, 2003);
            }
        });

        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                selectedFileSet = (FileSetBean) adapter.getData().get(position);
                // The same builder serves every tap, so the message and both buttons are set again
                // each time before show.
                dialogBuilder.setMessage(String.format("收藏到  %s",selectedFileSet.name))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {

                                    // An exception thrown here shows a toast and closes the
                                    // activity, while a save failure that ImageSaver reports goes
                                    // through onSaved and leaves the activity open.
                                    imageSaver.saveData(ImageSaver.readCameraData(""),heightMode);

                                }catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show(CameraCollectActivity.this, "收藏失败");
                                    finish();
                                }

                            }
                        }).show();
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);

        heightMode = getIntent().getIntExtra("height_mode",0);

        // Both fields must be set before loadFileSets and before any grid tap uses dialogBuilder.
        types = new String[]{"picture", "tpav"};
        dialogBuilder = new AlertDialog.Builder(this);
        loadFileSets();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.file_set_list_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2004 reloads the grid, whatever the request code; any other result leaves
        // the grid as it is.
        if(resultCode == 2004)
        {
            loadFileSets();
        }
    }
}
