/*
 * Discovery tab made of four rows, each opening one screen: MiracleShopActivity,
 * AwardListActivity, LuckyDrawListActivity or NearbyActivity. The rows are found in bindListeners
 * and get this fragment as their click listener in initData, so bindListeners must run first.
 * initViews and processData do nothing.
 */
package com.ellevio.www.android.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.AwardListActivity;
import com.ellevio.www.android.activity.menu.joinActivity.LuckyDrawListActivity;
import com.ellevio.www.android.activity.nearby.NearbyActivity;
import com.ellevio.www.android.activity.shop.MiracleShopActivity;
import com.ellevio.www.android.frame.base.BaseFragment;

public class FindFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout scoreShopLayout;
    private RelativeLayout codeAwardLayout;
    private RelativeLayout joinActLayout;
    private RelativeLayout nearbyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {
        // The fields must be set here before initData attaches listeners to them.
        scoreShopLayout = (RelativeLayout) findView(R.id.rl_score_shop);
        codeAwardLayout = (RelativeLayout) findView(R.id.rl_code_award);
        joinActLayout = (RelativeLayout) findView(R.id.rl_join_act);
        nearbyLayout = (RelativeLayout) findView(R.id.rl_nearby);
    }

    @Override
    protected void initData() {
        scoreShopLayout.setOnClickListener(this);
        codeAwardLayout.setOnClickListener(this);
        joinActLayout.setOnClickListener(this);
        nearbyLayout.setOnClickListener(this);
    }

    @Override
    protected void processData() {

    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one activity. There is no default branch, so clicks from any other
        // view are ignored.
        switch (view.getId()){
            case R.id.rl_code_award:
                startActivity(new Intent(getContext(), AwardListActivity.class));
                break;
            case R.id.rl_join_act:
                startActivity(new Intent(getContext(), LuckyDrawListActivity.class));
                break;
            case R.id.rl_nearby:
                startActivity(new Intent(getContext(),NearbyActivity.class));
                break;
            case R.id.rl_score_shop:
                startActivity(new Intent(getContext(),MiracleShopActivity.class));
                break;
        }
    }
}
