/*
 * Shows the lottery codes of one activity and lets the user add more. It reads the whole
 * AwardInfoBean from the intent and loads the list through ActAwardPresenter with type 4, keyed by
 * the activity number. New codes are requested through AwardCodePresenter with the activity id and
 * a count picked in NumberPickerDialog. reloadData, part of CodeListView, repeats the same type-4
 * load, and each result replaces the adapter's rows.
 */
package com.ellevio.www.android.normal.award;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.presenter.award.ActAwardPresenter;
import com.ellevio.www.android.presenter.award.AwardCodePresenter;
import com.ellevio.www.android.presenter.award.view.ActAwardListView;
import com.ellevio.www.android.presenter.award.view.CodeListView;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.dialog.NumberPickerDialog;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.award.adapter.GiftAdapter;

import java.util.List;

public class CodeListActivity extends BaseActivity implements CodeListView, ActAwardListView {
    private LoadMoreRecyclerView recyclerView;
    private LinearLayout titleBarLayout;
    private GiftAdapter codeAdapter;
    private ActAwardPresenter actAwardPresenter;
    /**
     * Arrives as a whole bean under "gift_list_data", while GiftListActivity reads a String under
     * the same key.
     */
    private AwardInfoBean awardInfo;
    private AwardCodePresenter codeCreatePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.gift_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("抽奖码");
        titleBarLayout = getTitleRightLayout();
        TextView titleBarRight = (TextView) titleBarLayout.getChildAt(0);
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarRight.setText("新增");
        awardInfo = (AwardInfoBean) getIntent().getSerializableExtra("gift_list_data");

        // Type 4 is used for both the adapter and every load, so the two must stay in step.
        codeAdapter = new GiftAdapter(this, null, 4);
        actAwardPresenter = new ActAwardPresenter(this, this);
        codeCreatePresenter = new AwardCodePresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(codeAdapter);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        titleBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. The listener is attached before build() and
                // show(), and it dismisses the dialog once the count is sent.
                final NumberPickerDialog dialog = new NumberPickerDialog(CodeListActivity.this);
                dialog.setOnNumberSelectedListener(new NumberPickerDialog.OnNumberSelectedListener() {
                    @Override
                    public void onNumberSelected(int number) {
                        // Creation uses the activity id, while the list is loaded by activity
                        // number.
                        codeCreatePresenter.createCodes(awardInfo.id, number);
                        dialog.dismiss();
                    }
                }).build();
                dialog.show();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        actAwardPresenter.loadActAwards(awardInfo.activity_no, 4);
    }

    @Override
    public void onGiftListLoaded(List<ActAwardBean> list) {
        // Clearing first means each load, including the one after reloadData, replaces the rows
        // instead of adding to them.
        codeAdapter.getDataList().clear();
        codeAdapter.getDataList().addAll(list);
        codeAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadData() {
        // Same request as loadData, so the list after creation matches a fresh open.
        actAwardPresenter.loadActAwards(awardInfo.activity_no, 4);
    }

    /**
     * Both load hooks are empty, so no progress is shown for code loads.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }
}
