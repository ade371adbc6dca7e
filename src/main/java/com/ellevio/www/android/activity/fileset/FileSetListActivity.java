/*
 * Shows every collection set from FolderSetTable in a four-column grid, with a title-bar button
 * that opens FileSetAddActivity. The grid loads once in afterInit and again in onResume, so a set
 * added on the add page appears when the user returns here.
 */
package com.ellevio.www.android.activity.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.FileSetAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * ==文件目录分组页==
 */

public class FileSetListActivity extends BaseActivity {

    /**
     * title栏
     */
    private LinearLayout titleBar;

    private LoadMoreRecyclerView recyclerView;
    private FileSetAdapter fileSetAdapter;
    //加载分类列表
    private void loadFileSets(){
        //查询所有FileSetBean
        ArrayList<FileSetBean> beans = FolderSetTable.getInstance().queryByTypes(new String[0]);

        // The adapter's own list is cleared and refilled rather than replaced, so the adapter
        // attached in initViews shows the fresh data.
        fileSetAdapter.getData().clear();
        fileSetAdapter.getData().addAll(beans);
        fileSetAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //标题栏
        titleBar = getRightLayout();
        ImageView addButton = (ImageView) titleBar.getChildAt(1);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.mipmap.icon_add);

        setTitleText("更多");
        fileSetAdapter = new FileSetAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(fileSetAdapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileSetListActivity.this, FileSetAddActivity.class);
                // Started without asking for a result; onResume refreshes the grid instead.
                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // Loads the grid once the adapter is attached, and onResume loads it again.
        loadFileSets();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.file_set_list_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFileSets();
    }
}
