/*
 * Shows one of three lists for an activity: prizes, winners or participants. The "gift_list_type"
 * extra picks the list (1, 2 or 3, default 1), and the activity number comes from
 * "gift_list_data". The same type sets the title, configures GiftAdapter and is sent to
 * ActAwardPresenter.
 */
package com.ellevio.www.android.normal.award;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ellevio.www.android.R;
import com.ellevio.www.android.presenter.award.ActAwardPresenter;
import com.ellevio.www.android.presenter.award.view.ActAwardListView;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.award.adapter.GiftAdapter;

import java.util.List;

public class GiftListActivity extends BaseActivity implements ActAwardListView {
    private LoadMoreRecyclerView recyclerView;
    private GiftAdapter giftAdapter;
    private int listType;
    private ActAwardPresenter actAwardPresenter;
    private String activityNo;

    @Override
    protected int getLayoutId() {
        return R.layout.gift_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Expects a String here, unlike CodeListActivity, which gets a bean under this key.
        activityNo = getIntent().getStringExtra("gift_list_data");
        // A missing type falls back to 1.
        listType = getIntent().getIntExtra("gift_list_type", 1);
        giftAdapter = new GiftAdapter(this, null, listType);

        actAwardPresenter = new ActAwardPresenter(this, this);
        // Types outside 1–3 leave the title unset, but the adapter and presenter still receive
        // them.
        switch (listType){
            case 1:
                setTitleText("奖品");
                break;
            case 2:
                setTitleText("中奖者");
                break;
            case 3:
                setTitleText("抽奖者");
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(giftAdapter);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        actAwardPresenter.loadActAwards(activityNo, listType);
    }

    @Override
    public void onGiftListLoaded(List<ActAwardBean> list) {
        // Appends to the adapter's rows rather than replacing them; this class requests the list
        // only once, in loadData.
        giftAdapter.getDataList().addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty, so no progress indicator appears while loading.
     */
    @Override
    public void onLoadStart() {

    }
}
