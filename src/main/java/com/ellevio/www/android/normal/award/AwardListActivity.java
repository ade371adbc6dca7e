/*
 * Lists the user's award activities in a pull-to-refresh recycler. AwardListPresenter loads them
 * each time the screen resumes and whenever the user pulls down. A successful load replaces the
 * adapter's rows wholesale; an error ends both the refresh indicator and the loading state, and
 * shows the message as a toast. Tapping a row opens AwardDetailActivity with that row's bean, and
 * the title-bar action opens AwardCreateActivity.
 */
package com.ellevio.www.android.normal.award;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.presenter.award.AwardListPresenter;
import com.ellevio.www.android.presenter.award.view.AwardListView;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.BaseRecyclerAdapter;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.view.MSwipeRefreshLayout;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.award.adapter.AwardListAdapter;

import java.io.Serializable;
import java.util.List;

public class AwardListActivity extends BaseActivity implements AwardListView {
    private MSwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private AwardListAdapter awardAdapter;
    private LinearLayout titleBarLayout;
    private AwardListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("抽奖二维码");
        titleBarLayout = getTitleRightLayout();
        TextView titleBarRight = (TextView) titleBarLayout.getChildAt(0);
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarRight.setText("创建");
        // Created with no data; onAwardListLoaded fills it later through getDataList().
        awardAdapter = new AwardListAdapter(this, null);

        presenter = new AwardListPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        refreshLayout = (MSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from initData, so that step must run before this.
        recyclerView.setAdapter(awardAdapter);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        titleBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AwardListActivity.this, AwardCreateActivity.class);
                startActivity(in);
            }
        });
        // 条目监听
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent in = new Intent(AwardListActivity.this, AwardDetailActivity.class);
                // The position indexes the adapter's current rows, and the bean goes under
                // "awardDetailData", the key AwardDetailActivity reads.
                in.putExtra("awardDetailData", (Serializable) awardAdapter.getDataList().get(position));
                startActivityForResult(in, 1000);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadAwardList();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // No initial load here: onResume covers the first display and every return from the create
        // and detail screens.
        super.loadData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        // Reloading on each resume keeps the list current after an activity is created or edited
        // elsewhere.
        presenter.loadAwardList();
    }

    @Override
    public void onAwardListLoaded(List<AwardInfoBean> list) {
        // Both the refresh indicator and the loading state are cleared, since a load may come from
        // a pull or from onResume.
        refreshLayout.stopRefreshing();
        hideLoading();
        // Clear then addAll replaces the rows; an empty result leaves the list empty.
        awardAdapter.getDataList().clear();
        awardAdapter.getDataList().addAll(list);
        awardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(int statusCode, String errorMsg) {
        refreshLayout.stopRefreshing();
        hideLoading();
        // A null or empty message shows no toast, and statusCode is not used.
        if(!TextUtils.isEmpty(errorMsg) ) {
            ToastUtils.showToast(this, errorMsg);
        }
    }
}
