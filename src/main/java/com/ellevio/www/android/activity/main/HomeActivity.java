/*
 * Main screen with four bottom tabs over a NoScrollViewPager, on which setNoScroll(true) is
 * called. afterInit builds the pages in the order ActionFragment, HandpickFragment, FindFragment,
 * MineFragment, which must match selectTab's positions 0 to 3. Tab clicks and page changes both go
 * through selectTab. The back key needs two presses within one second to finish, and activity
 * results go to UMShareAPI before a scanned-code result is checked.
 */
package com.ellevio.www.android.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.menu.joinActivity.LuckActivity;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;
import com.umeng.socialize.UMShareAPI;
import com.view.FragmentAdapter;
import com.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    /**
     * 水晶按钮的状态
     */
    private TextView miracleText;
    /**
     * 精选的状态
     */
    private TextView handpickText;
    /**
     * 发现的状态
     */
    private TextView findText;
    /**
     * 我的状态
     */
    private TextView mineText;
    private ImageView miracleImg;
    private ImageView handpickImg;
    private ImageView findImg;
    private ImageView mineImg;
    private LinearLayout miracleLayout;
    private LinearLayout handpickLayout;
    private LinearLayout findLayout;
    private LinearLayout mineLayout;

    /**
     * Page fragments in tab order, built in afterInit.
     */
    private List<BaseFragment> fragments;

    public HandpickFragment handpickFragment;

    /**
     * Times of back presses in milliseconds; lastPressTime 0 means no recent press, so the first
     * press always shows the toast.
     */
    private long lastPressTime, currentPressTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected int getHeaderLayoutId() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Views are found here, before bindListeners sets listeners on the layouts.
        viewPager = findViewById(R.id.view_pager);
        viewPager.setNoScroll(true);
        miracleText = findViewById(R.id.tv_1);
        handpickText = findViewById(R.id.tv_2);
        findText = findViewById(R.id.tv_3);
        mineText = findViewById(R.id.tv_4);
        miracleImg = findViewById(R.id.img_miracle);
        handpickImg = findViewById(R.id.img_handpick);
        findImg = findViewById(R.id.img_find);
        mineImg = findViewById(R.id.img_mine);
        miracleLayout = findViewById(R.id.ll_miracle);
        handpickLayout = findViewById(R.id.ll_handpick);
        findLayout = findViewById(R.id.ll_find);
        mineLayout = findViewById(R.id.ll_mine);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        miracleLayout.setOnClickListener(this);
        handpickLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        // Any index passed to this listener's onPageSelected(int) goes to selectTab, which keeps the bar in
        // step with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });


    }

    /**
     * Moves the pager, resets all four labels to home_nav and all icons to their plain images,
     * then marks one tab. E.g. position 2 turns findText to home_nav_select and findImg to
     * faxianxuanzhong; a position outside 0 to 3 leaves no tab marked.
     */
    private void selectTab(int position) {
        // When called from onPageSelected, the pager is already on this page.
        viewPager.setCurrentItem(position);

        miracleText.setTextColor(getResources().getColor(R.color.home_nav));
        handpickText.setTextColor(getResources().getColor(R.color.home_nav));
        findText.setTextColor(getResources().getColor(R.color.home_nav));
        mineText.setTextColor(getResources().getColor(R.color.home_nav));
        miracleImg.setImageResource(R.mipmap.zuanshi);
        handpickImg.setImageResource(R.mipmap.jingxuan);
        findImg.setImageResource(R.mipmap.faxian);
        mineImg.setImageResource(R.mipmap.wode);

        switch (position) {
            case 0:
                miracleText
                        .setTextColor(getResources().getColor(R.color.home_nav_select));
                miracleImg
                        .setImageResource(R.mipmap.zuanshixuanzhong);
                break;

            case 1:
                handpickText.setTextColor(getResources().getColor(
                        R.color.home_nav_select));
                handpickImg
                        .setImageResource(R.mipmap.jingxuanxuanzhong);
                break;
            case 2:
                findText
                        .setTextColor(getResources().getColor(R.color.home_nav_select));
                findImg
                        .setImageResource(R.mipmap.faxianxuanzhong);
                break;
            case 3:
                mineText.setTextColor(getResources().getColor(R.color.home_nav_select));
                mineImg.setImageResource(R.mipmap.wodexuanzhong);
                break;

            default:
                break;
        }
    }

    private void handleBackPress() {

        currentPressTime = System.currentTimeMillis();

        // E.g. a press at 5,000 ms with no earlier press shows the toast and stores 5,000. A press
        // at 5,600 comes 600 ms later, within 1000, and finishes. A press at 6,200 instead comes
        // 1,200 ms later and shows the toast again.
        if (currentPressTime - lastPressTime > 1000) {
            lastPressTime = System.currentTimeMillis();
            ToastUtils.show("再次点击退出");
        } else {
            // Both times are cleared after finishing, so a later press starts from no recent
            // press.
            super.finish();
            lastPressTime = 0;
            currentPressTime = 0;
        }

    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // The list order sets tab positions 0 to 3; only the first page's fragment gets
        // setPrepared(true).
        ActionFragment actionFragment = new ActionFragment();
        handpickFragment = new HandpickFragment();
        fragments = new ArrayList<BaseFragment>();
        fragments.add(actionFragment);
        fragments.add(handpickFragment);
        fragments.add(new FindFragment());
        fragments.add(new MineFragment());
        actionFragment.setPrepared(true);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit of 4 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI after super and before this class's own check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result code 111 alone decides, whatever the request code. The "result" string extra is
        // parsed with QrInfoParse, and LuckActivity is opened only when isLxAward is true, with
        // the parsed info under luck_draw_code.
        if (resultCode == 111){
            QrInfoParse info = QrInfoParse.getInfo(data.getStringExtra("result"), this);
            if (info.isLxAward){
                Intent intent = new Intent(this,LuckActivity.class);
                intent.putExtra("luck_draw_code",info);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No default branch: clicks from other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_miracle:
                selectTab(0);
                break;
            case R.id.ll_handpick:
                selectTab(1);
                break;
            case R.id.ll_find:
                selectTab(2);
                break;
            case R.id.ll_mine:
                selectTab(3);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and never reaches super, so the activity only finishes through
        // handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
