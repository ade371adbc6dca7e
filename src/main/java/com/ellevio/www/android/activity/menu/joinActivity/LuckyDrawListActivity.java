/*
 * Shows the user's joined draws as a paged list fed by JoinedActivityPresenter. showList clears
 * the adapter when nextPage is 1 and otherwise appends, then sets whether load-more stays active.
 * Pull-to-refresh calls refresh, and scrolling to the end calls loadMore. Each onResume shows a
 * loading dialog and calls refresh, and result code 178241013 also triggers refresh. showList and
 * showError both stop the pull spinner and close the dialog.
 */
package com.ellevio.www.android.activity.menu.joinActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.menu.joinActivity.adapter.JoinActAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.joinActivity.JoinActItemBean;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.gamble.presenter.JoinedActivityPresenter;
import com.ellevio.www.android.gamble.view.JoinedListView;
import com.view.MSwipeRefreshLayout;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.view.recyclerview.OnLoadMoreListener;

import java.util.List;

/**
 * 参与的二维码
 */
public class LuckyDrawListActivity extends BaseActivity implements JoinedListView {
    private MSwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private JoinActAdapter adapter;
    private JoinedActivityPresenter listPresenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("参与的二维码");
        // The adapter is made here so that initViews can attach it to the list.
        adapter = new JoinActAdapter(this, null);
        listPresenter = new JoinedActivityPresenter(this, this);
    }

    @Override
    public void showList(List<JoinActItemBean> list, int nextPage, boolean hasMoreData) {
        refreshLayout.stopRefresh();
        dismissProgressDialog();
        // nextPage 1 marks a fresh load, so the old rows are dropped first. An empty first page
        // also shows a toast.
        if (nextPage == 1) {
            adapter.getData().clear();
            if (list.size() == 0) {
                ToastUtils.show(this, "还没有抽奖记录");
            }
        }
        // Load-more stays on only while the presenter reports more pages.
        if (hasMoreData) {
            recyclerView.setHasLoadMore(true);
        } else {
            recyclerView.setHasLoadMore(false);
        }
        // New rows are added after any kept ones, then the whole list is redrawn.
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(boolean isRefresh, int code, String msg) {
        // A failed load keeps the rows already shown and only reports the failure.
        refreshLayout.stopRefresh();
        dismissProgressDialog();
        ToastUtils.show(this, "请求失败");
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
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listPresenter.loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listPresenter.refresh();
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_award_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 领取奖品以后
        if (resultCode == 178241013) {
            listPresenter.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads the list behind a loading dialog, which showList or
        // showError closes.
        showLoading();
        listPresenter.refresh();
    }

}
