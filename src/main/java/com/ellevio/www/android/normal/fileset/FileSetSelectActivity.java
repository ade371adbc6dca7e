/*
 * Lets the user pick a target file set from a four-column grid, either to move items out of a
 * source file set (action_type 1) or to collect one text or picture item into it (any other
 * action_type). The sets shown are queried from FileSetManager with the incoming collect_data_type
 * plus "tpav". They are reloaded when a child screen, such as the add screen opened from the
 * header, returns result 2004. Tapping a set opens a confirmation dialog from the shared
 * dialogBuilder, and confirming calls moveItem or collectItem. Both write through CollectManager,
 * show a toast with the outcome and set result 178271446 on success; moveItem finishes either way,
 * collectItem only on success.
 */
package com.ellevio.www.android.normal.fileset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.au;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.BaseRecyclerAdapter;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.db.manager.CollectManager;
import com.ellevio.www.android.frame.db.manager.FileSetManager;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.fileset.adapter.FileSetAdapter2;

import java.util.ArrayList;

/**
 * 此Activity用于文件移动或收藏时，选择目标文件夹
 */
public class FileSetSelectActivity extends BaseActivity {

    private LinearLayout headerLayout;
    private LoadMoreRecyclerView recyclerView;

    private FileSetAdapter2 adapter;

    /**
     * Set on every grid tap and read later by moveItem or collectItem when the dialog is
     * confirmed, so it holds the most recently tapped set.
     */
    private FileSetBean selectedFileSet; // 当前点击的文件集
    /**
     * Read from the file_bean extra only on a tap in move mode; moveItem uses its ids as the
     * source of the move.
     */
    private FileSetBean sourceFileSet; // 当前文件集

    /**
     * One builder is reused for every confirmation dialog; each tap overwrites its message and
     * both buttons before show().
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * 1 selects move mode; the default 0 and any other value select collect mode.
     */
    private int actionType;

    private String[] collectTypes;  //当前处理数据的分类 用于查询可选的文件集

    /**
     * Read from collect_data_type; it decides which file sets are queried and, in collectItem,
     * which bean type is read from collect_data.
     */
    private String collectDataType;
    private TextBean textBean;
    private ImageBean imageBean;

    @Override
    protected int getLayoutId() {
        return R.layout.file_set_list_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        headerLayout = getTitleRightLayout();
        // The second child of the title's right layout serves as the add button, made visible with
        // the add icon.
        ImageView menu = (ImageView) headerLayout.getChildAt(1);
        menu.setVisibility(View.VISIBLE);
        menu.setImageResource(R.mipmap.icon_add);
        setTitleText("更多");

        // Starts with no data; loadFileSets later fills adapter.getData() in place, and initViews
        // attaches this instance, so it must exist before that call.
        adapter = new FileSetAdapter2(FileSetSelectActivity.this, null);

        actionType = getIntent().getIntExtra("action_type", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler);
        // Four file sets per row.
        recyclerView.setLayoutManager(new GridLayoutManager(FileSetSelectActivity.this, 4));

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        // A tap anywhere on the right header layout, not only the icon, opens FileSetAddActivity
        // with request code 2003.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileSetSelectActivity.this, FileSetAddActivity.class);
                startActivityForResult(intent, 2003);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(au.w holder, int position) {

                // 获取当前点击的文件夹
                selectedFileSet = adapter.getData().get(position);

                // Move mode re-reads the source set from the intent on every tap, and tapping the
                // source set itself only shows a toast instead of a dialog.
                if (actionType == 1) {
                    // 移动操作
                    sourceFileSet = ((FileSetBean) getIntent().getSerializableExtra("file_bean"));
                    if (selectedFileSet.ids != sourceFileSet.ids) {
                        dialogBuilder.setMessage(String.format("移动到  %s", selectedFileSet.name))
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        moveItem();
                                    }
                                })
                                .show();
                    } else {
                        ToastUtils.showToast("不能移入当前文件夹");
                    }

                } else {
                    // 收藏操作
                    dialogBuilder.setMessage(String.format("收藏到  %s", selectedFileSet.name))
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    collectItem();
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        collectDataType = getIntent().getStringExtra("collect_data_type");
        // For example collect_data_type "picture" gives {"picture", "tpav"}; the same pair is
        // passed to queryFileSets on every load.
        collectTypes = new String[]{collectDataType, "tpav"};


        // The click listener uses this builder without a null check, so it must exist before the
        // first tap.
        dialogBuilder = new AlertDialog.Builder(FileSetSelectActivity.this);
        loadFileSets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2004 triggers a reload; the request code is not checked, so any child
        // returning 2004 refreshes the grid.
        if (resultCode == 2004) {
            loadFileSets();
        }
    }

    /**
     * 加载文件夹集
     */
    private void loadFileSets() {
        // The adapter's own list is cleared and refilled rather than replaced, so the adapter
        // keeps the same list object; an empty query result leaves the grid empty.
        ArrayList<FileSetBean> list = FileSetManager.getInstance().queryFileSets(collectTypes);
        adapter.getData().clear();
        adapter.getData().addAll(list);
        adapter.c();
    }

    /**
     * 执行收藏操作
     */
    private void collectItem() {
        // Every collected object is filed under the tapped set's ids and marked isEdit true before
        // its type-specific fields are filled.
        CollectObjectBean collectObjectBean = new CollectObjectBean();
        collectObjectBean.classify = selectedFileSet.ids;
        collectObjectBean.isEdit = true;

        // For text and picture, collect_data is read as that bean type, its id becomes resId and
        // its Gson JSON becomes data.
        switch (collectDataType) {
            case "text": //表示当前操作的是文字
                textBean = (TextBean) getIntent().getSerializableExtra("collect_data");
                collectObjectBean.resId = textBean.id;
                collectObjectBean.data = new Gson().toJson(textBean);
                collectObjectBean.type = "text";
                break;
            case "picture": //表示当前操作的是图片
                imageBean = (ImageBean) getIntent().getSerializableExtra("collect_data");
                collectObjectBean.resId = imageBean.id;
                collectObjectBean.data = new Gson().toJson(imageBean);
                collectObjectBean.type = "picture";
                // Only a local image also copies its url onto the collected object.
                if (imageBean.isLoc)
                    collectObjectBean.url = imageBean.url;
                break;
            case "audio": //表示当前操作的是音频
                break;
            case "video": //表示当前操作的是视频
                break;
        }

        // On success the result is set without an intent and the screen closes; on failure it
        // stays open so another set can be chosen.
        if (CollectManager.getInstance().addCollect(collectObjectBean)) {
            ToastUtils.showToast(FileSetSelectActivity.this, "收藏成功");
            setResult(178271446);
            finish();
        } else {
            ToastUtils.showToast(FileSetSelectActivity.this, "收藏失败");
        }
    }

    /**
     * 执行文件移动操作
     */
    private void moveItem() {
        // Moves from the source set's ids to the tapped set's ids; on success the chosen
        // FileSetBean goes back to the caller under requestContent.
        if (CollectManager.getInstance().moveToFileSet(sourceFileSet.ids, selectedFileSet.ids)) {
            ToastUtils.showToast("移动成功");
            Intent intent = new Intent();
            intent.putExtra("requestContent", selectedFileSet);
            setResult(178271446, intent);
        } else {
            ToastUtils.showToast("移动失败");
        }
        // Unlike collectItem, the screen closes whether the move succeeded or not.
        finish();
    }
}
