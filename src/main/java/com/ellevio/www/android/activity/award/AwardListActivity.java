/*
 * Lists the user's lottery activities in a pull-to-refresh list. Each row opens its detail screen,
 * and the title button opens the create screen. MyGambleRequest answers through showAwardInfoList
 * or showError, and both stop the pull spinner and dismiss the progress dialog. Loading runs from
 * onResume rather than afterInit, so the list is fetched on first display and again whenever the
 * screen comes back to the foreground, such as after the detail or create screens close.
 */
package com.ellevio.www.android.activity.award;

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
import com.ellevio.www.android.presenter.award.MyGambleRequest;
import com.ellevio.www.android.activity.award.adapter.AwardListAdapter;
import com.ellevio.www.android.award.callback.AwardInfoCallback;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.view.MSwipeRefreshLayout;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.io.Serializable;
import java.util.List;

public class AwardListActivity extends BaseActivity implements AwardInfoCallback {
    private LoadMoreRecyclerView recyclerView;
    private AwardListAdapter adapter;
    private MSwipeRefreshLayout refreshLayout;
    private MyGambleRequest presenter;
    private LinearLayout titleBar;
    @Override
    public void showError(int errCode, String errMsg) {
        refreshLayout.stopRefresh();
        dismissProgressDialog();
        // An empty or null message skips the toast, but the spinner and dialog are still cleared.
        if(!TextUtils.isEmpty(errMsg)){
            ToastUtils.show(this, errMsg);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("抽奖二维码");
        titleBar = getRightLayout();
        TextView tv = (TextView) titleBar.getChildAt(0);
        tv.setVisibility(View.VISIBLE);
        tv.setText("创建");
        // The adapter is built here because initViews attaches it to the recycler view, so
        // initData must run first.
        adapter = new AwardListAdapter(this, null);
        presenter = new MyGambleRequest(this, this);
    }

    @Override
    public void showAwardInfoList(List<AwardInfoBean> list) {
        refreshLayout.stopRefresh();
        dismissProgressDialog();
        // Each response replaces the old rows entirely rather than appending, so the list always
        // matches the latest result.
        adapter.getData().clear();
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AwardListActivity.this, AwardCreateActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(AwardListActivity.this, AwardDetailActivity.class);
                // The cast selects the Serializable putExtra overload, matching
                // AwardDetailActivity's getSerializableExtra on this key.
                intent.putExtra("awardDetailData", (Serializable) adapter.getData().get(position));
                // No onActivityResult is defined here; the refresh in onResume reloads the list
                // when the detail screen closes.
                startActivityForResult(intent, 1000);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses the same presenter call as onResume.
                presenter.refresh();
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        // Nothing is loaded here; the first request comes from onResume.
        super.afterInit(savedInstanceState);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_award_list;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The loading indicator is shown before every refresh started from onResume, including the
        // first.
        showLoading();
        presenter.refresh();
    }
}
