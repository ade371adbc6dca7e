/*
 * Shows the user's points history and current total, and opens an explanation page.
 * IntegralLogPresenter is created with this activity as its IntegralListView. afterInit sets its
 * type parameter and calls refresh, and results come back through showIntegralList, which fills
 * the adapter and scoreView. initViews must have run before any result arrives, since
 * showIntegralList uses recyclerView and scoreView.
 */
package com.ellevio.www.android.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.integral.adapter.IntegralAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.integral.presenter.IntegralLogPresenter;
import com.ellevio.www.android.integral.view.IntegralListView;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.List;

public class IntegralActivity extends BaseActivity implements IntegralListView {

    private TextView explainView;

    private IntegralAdapter adapter;

    private LoadMoreRecyclerView recyclerView;

    private IntegralLogPresenter presenter;

    private TextView scoreView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new IntegralLogPresenter(this, this);
        adapter = new IntegralAdapter(this, null);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showIntegralList(List<IntegralListBean> list, boolean isRefresh, boolean isHasNext) {
        // Tells the list whether another page exists, using the presenter's isHasNext flag.
        recyclerView.setHasLoadMore(isHasNext);
        // A refresh clears the list and takes the displayed total from the score of its first
        // entry. An empty refresh still clears the list but leaves the old total shown. A later
        // page is only appended.
        if (isRefresh) {
            if (list != null && list.size() != 0) {
                scoreView.setText(list.get(0).score + "");
            }
            adapter.getData().clear();
        }
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        explainView = findViewById(R.id.tv_explain);
        scoreView = findViewById(R.id.tv_integral);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        explainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralActivity.this, IntegralExplainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // The type parameter is set before refresh so the first request already uses it.
        presenter.setTypeParam(1);
        presenter.refresh();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_integral;
    }
}
