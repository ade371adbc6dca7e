/*
 * Shows one of three lists for an activity (prizes, winners or participants), chosen by the list
 * type in the intent, and lets a prize be delivered through DeliverPresenter. activity_no and the
 * type come from AwardDetailActivity's rows. The type sets the adapter mode, the title and the
 * GambleInfoRequest query. deliverPrize passes an id to DeliverPresenter, and onDeliverSuccess
 * reruns the same query so the list reflects the result.
 */
package com.ellevio.www.android.activity.award;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ellevio.www.android.R;
import com.ellevio.www.android.presenter.award.GambleInfoRequest;
import com.ellevio.www.android.gamble.presenter.DeliverPresenter;
import com.ellevio.www.android.gamble.view.DeliverView;
import com.ellevio.www.android.activity.award.adapter.AwardTypeAdapter;
import com.ellevio.www.android.award.callback.ActAwardListCallback;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.List;

public class GiftListActivity extends BaseActivity implements  ActAwardListCallback, DeliverView {
    private LoadMoreRecyclerView recyclerView;
    private GambleInfoRequest awardPresenter;
    private AwardTypeAdapter adapter;
    private String activityNo;
    private int listType;
    private DeliverPresenter deliverPresenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        activityNo = getIntent().getStringExtra("gift_list_data");
        // A missing type defaults to 1. Any value outside 1 to 3 leaves the title unset but is
        // still passed to the adapter and the query.
        listType = getIntent().getIntExtra("gift_list_type", 1);
        adapter = new AwardTypeAdapter(this, null, listType);
        awardPresenter = new GambleInfoRequest(this, this);
        deliverPresenter = new DeliverPresenter(this, this);
        switch (listType) {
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
    public void hideLoading() {}

    @Override
    public void onDeliverSuccess() {
        // A successful delivery reloads the same list type for the same activity.
        awardPresenter.queryGambleInfo(activityNo, listType);
    }

    /**
     * A failed delivery leaves the current rows as they are.
     */
    @Override
    public void onDeliverFailure() {}

    /**
     * Sends the winner row's id to deliverPrize; this list is not changed here.
     */
    public void deliverPrize(String id) {
        deliverPresenter.deliverPrize(id);
    }

    @Override
    public void showActAwardList(List<ActAwardBean> actAwardList) {
        // Each response replaces the rows entirely rather than appending.
        adapter.getData().clear();
        adapter.getData().addAll(actAwardList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        // No listeners of its own are added here.
        super.bindListeners(savedInstanceState);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // This is the initial load, using activityNo and listType from initData.
        awardPresenter.queryGambleInfo(activityNo, listType);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.gift_list_activity;
    }

}
