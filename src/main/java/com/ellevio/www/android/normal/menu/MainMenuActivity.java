/*
 * Builds a hub screen with two entry rows, a settings icon in the title bar and a four-column grid
 * of file sets. Taps go to the award list, the lucky-draw list or settings. The grid's adapter is
 * created in setupTitleBar and attached in findViews, so those hooks must run in that order. The
 * grid shows a FileSetManager query with an extra "more" item appended; it is loaded once from
 * loadData and again on each later onResume.
 */
package com.ellevio.www.android.normal.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.manager.FileSetManager;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.award.AwardListActivity;
import com.ellevio.www.android.normal.fileset.adapter.FileSetAdapter;
import com.ellevio.www.android.normal.menu.joinActivity.LuckyDrawListActivity;

import java.util.List;

/**
 * 聚合中心
 */

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout  awardEntry;
    private RelativeLayout  joinEntry;
    private FileSetAdapter  fileSetAdapter;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayout    tvTitleRight;
    /**
     * True until the first onResume. loadData loads only while it is true and onResume reloads
     * only once it is false, so the first start loads a single time.
     */
    private boolean         firstResume = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void setupTitleBar(Bundle savedState) {
        super.setupTitleBar(savedState);
        // Assumes the right title layout holds an ImageView at child index 1, which is made
        // visible and given the settings icon.
        tvTitleRight = getTitleRightLayout();
        ((ImageView) tvTitleRight.getChildAt(1)).setVisibility(View.VISIBLE);
        ((ImageView) tvTitleRight.getChildAt(1)).setImageResource(R.mipmap.icon_setting);
        setTitleText("聚合中心");
        // Starts with null data; loadFileSets later puts the rows in through getDataList.
        fileSetAdapter = new FileSetAdapter(this, null);
    }

    @Override
    protected void findViews(Bundle savedState) {
        super.findViews(savedState);
        awardEntry = (RelativeLayout) findViewById(R.id.rl_code_award);
        joinEntry = (RelativeLayout) findViewById(R.id.rl_join_act);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(fileSetAdapter);
    }

    @Override
    protected void bindListeners(Bundle savedState) {
        super.bindListeners(savedState);
        awardEntry.setOnClickListener(this);
        joinEntry.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedState) {
        super.loadData(savedState);
        if (firstResume) {
            loadFileSets();
        }
    }

    private void loadFileSets() {
        // The result is appended to below, so the query must return a non-null, modifiable list.
        List<FileSetBean> statics = FileSetManager.getInstance().queryList("11", null);
        FileSetBean more = new FileSetBean();
        more.type = "more";
        more.name = "更多";
        more.imgLocId = R.mipmap.more_set;
        statics.add(more);
        // Clearing before adding replaces the rows, so reloads on resume do not stack duplicates,
        // and the "more" item stays last.
        fileSetAdapter.getDataList().clear();
        fileSetAdapter.getDataList().addAll(statics);
        fileSetAdapter.notifyChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_code_award:
                startActivity(new Intent(this, AwardListActivity.class));
                break;
            case R.id.rl_join_act:
                startActivity(new Intent(this, LuckyDrawListActivity.class));
                break;
            // The title-right layout is the view registered in bindListeners, so its id must match
            // this case for a tap to open settings.
            case R.id.base_activity_ll_right:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            loadFileSets();
        } else {
            firstResume = false;
        }
    }
}
