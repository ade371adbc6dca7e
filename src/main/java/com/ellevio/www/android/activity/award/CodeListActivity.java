/*
 * Lists the lottery codes of one activity and lets the user add more through a count dialog. The
 * activity arrives as the AwardInfoBean under "gift_list_data". Its activity_no, with list type 4,
 * drives GambleInfoRequest's query, while its id is what GambleAddCodeRequest adds codes to. After
 * a successful add, the same query runs again so the list shows the new codes; a failed add leaves
 * the list unchanged.
 */
package com.ellevio.www.android.activity.award;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.presenter.award.GambleAddCodeRequest;
import com.ellevio.www.android.presenter.award.GambleInfoRequest;
import com.ellevio.www.android.activity.award.adapter.AwardTypeAdapter;
import com.ellevio.www.android.award.callback.ActAwardListCallback;
import com.ellevio.www.android.award.callback.AwardCallback;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.dialog.ActionDialog;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.List;

public class CodeListActivity extends BaseActivity implements AwardCallback, ActAwardListCallback {
    private LoadMoreRecyclerView recyclerView;
    private AwardTypeAdapter adapter;
    private GambleInfoRequest presenter;
    private LinearLayout titleBar;
    private AwardInfoBean awardInfo;
    private GambleAddCodeRequest codeCreatePresenter;

    @Override
    protected void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        setTitleText("抽奖码");
        titleBar = getRightLayout();
        TextView tv = (TextView) titleBar.getChildAt(0);
        tv.setVisibility(View.VISIBLE);
        tv.setText("新增");
        // AwardDetailActivity supplies this from its code row, and the id and activity_no read
        // later both depend on it being present.
        awardInfo = (AwardInfoBean) getIntent().getSerializableExtra("gift_list_data");
        // The adapter uses type 4, the same value passed to queryGambleInfo, so both work on the
        // same list type.
        adapter = new AwardTypeAdapter(this, null, 4);
        presenter = new GambleInfoRequest(this, this);
        codeCreatePresenter = new GambleAddCodeRequest(this, this);
    }

    @Override
    public void hideLoading() {}

    @Override
    public void onCodesAdded() {
        presenter.queryGambleInfo(awardInfo.activity_no, 4);
    }

    @Override
    public void onAddCodesFailed() {}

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
        super.bindListeners(savedInstanceState);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ActionDialog dialog = new ActionDialog(CodeListActivity.this);
                // The listener is attached before initViews is called on the returned dialog.
                dialog.setListener(new ActionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onCountConfirmed(int option) {
                        // The confirmed option is forwarded as the count for this activity's id.
                        codeCreatePresenter.addGambleCode(awardInfo.id, option);
                        // The dialog closes as soon as the request starts, without waiting for
                        // onCodesAdded or onAddCodesFailed.
                        dialog.dismiss();
                    }
                }).initViews();
                dialog.show();
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // This is the initial load, and it needs awardInfo from initData.
        presenter.queryGambleInfo(awardInfo.activity_no, 4);
    }

    @Override
    protected int getBodyLayoutId() {
        // It shares the gift_list_activity layout and its recycler id with GiftListActivity.
        return R.layout.gift_list_activity;
    }

}
