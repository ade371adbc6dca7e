/*
 * Shows every file set from FileSetManager in a four-column grid. The grid is reloaded in initData
 * and again in each onResume, so a set added in FileSetAddActivity appears when that page closes.
 * A tap on the toolbar opens FileSetAddActivity.
 */
package com.ellevio.www.android.normal.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.db.manager.FileSetManager;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.fileset.adapter.FileSetAdapter;

import java.util.ArrayList;

/**
 * 文件夹列表页面
 */
public class FileSetListActivity extends BaseActivity {

    /** 文件夹列表 */
    private LoadMoreRecyclerView recycler;
    private FileSetAdapter adapter;

    private LinearLayout toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.file_set_list_activity;
    }

    @Override
    protected void setupToolbar(Bundle savedInstanceState) {
        super.setupToolbar(savedInstanceState);
        toolbar = getToolbarLayout();
        // Child 1 of the toolbar is cast to an ImageView and shows the add icon. The tap itself is
        // handled on the whole toolbar layout.
        ImageView icon = (ImageView) toolbar.getChildAt(1);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.mipmap.icon_add);
        setToolbarTitle("更多");
        adapter = new FileSetAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recycler = (LoadMoreRecyclerView) findViewById(R.id.recycler);
        // Four columns, so each row holds up to four sets.
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileSetListActivity.this, FileSetAddActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadFileSets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is reloaded here because FileSetAddActivity is started with no result handling,
        // so returning to this page is the only refresh.
        loadFileSets();
    }

    //加载文件夹列表
    private void loadFileSets() {
        // The query is given an empty String array. Whatever list it returns replaces the
        // adapter's data completely, so repeated loads never add duplicate items.
        ArrayList<FileSetBean> fileSets = FileSetManager.getInstance().queryFileSets(new String[0]);
        adapter.getData().clear();
        adapter.getData().addAll(fileSets);
        adapter.refresh();
    }

}
