/*
 * Hosts three tab fragments in a ViewPager and keeps the three tab labels' colours in step with
 * the visible page, whether the page changes by swiping or by tapping a label. Results from
 * started activities go to the current fragment and to UMShareAPI, then are checked for a QR scan
 * result that may open LuckActivity. The back key is consumed, and the screen closes only on a
 * second press within one second of the first.
 */
package com.ellevio.www.android.normal.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.TabFragment;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;
import com.ellevio.www.android.frame.view.TabPagerAdapter;
import com.ellevio.www.android.normal.menu.MainMenuActivity;
import com.ellevio.www.android.normal.menu.joinActivity.LuckActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private List<TabFragment> fragments;

    private ImageView menuButton;

    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;

    /**
     * Used by label taps and by onPageSelected. It resets all three labels to the hint colour,
     * then paints only the label for index 0, 1 or 2 with the main colour; any other index leaves
     * all three in the hint colour. If setCurrentItem fires onPageSelected, this runs a second
     * time and ends with the same colours.
     */
    private void selectTab(int index) {
        viewPager.setCurrentItem(index);
        tab1Text.setTextColor(getResources().getColor(R.color.main_hint_text));
        tab2Text.setTextColor(getResources().getColor(R.color.main_hint_text));
        tab3Text.setTextColor(getResources().getColor(R.color.main_hint_text));

        switch (index) {
            case 0:
                tab1Text.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case 1:
                tab2Text.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case 2:
                tab3Text.setTextColor(getResources().getColor(R.color.main_text));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        tab1Text = (TextView) findViewById(R.id.tv_1);
        tab2Text = (TextView) findViewById(R.id.tv_2);
        tab3Text = (TextView) findViewById(R.id.tv_3);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        menuButton.setOnClickListener(HomeActivity.this);
        tab1Text.setOnClickListener(HomeActivity.this);
        tab2Text.setOnClickListener(HomeActivity.this);
        tab3Text.setOnClickListener(HomeActivity.this);

        // Swipes reach selectTab through onPageSelected, so the labels follow the page without a
        // separate tap.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        HomeTabFragment fragment1 = new HomeTabFragment();
        SecondTabFragment fragment2 = new SecondTabFragment();
        ThirdTabFragment fragment3 = new ThirdTabFragment();
        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        fragment1.i(true);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // A limit of 4 is more than the three pages, so all three fragments are kept once created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to whichever fragment is showing at return time, so a fragment that
        // started an activity receives it only if it is still the current page.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK that carries "result" is a QR scan result. Other results, with or without
        // an intent, are not read here.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("result")) {
            String qrCodeUrl = data.getStringExtra("result");
            // The parsed object is handed to LuckActivity as luck_draw_code only when it is
            // flagged isLxAward; other scans are ignored here.
            QrInfoParse qrInfoParse = QrInfoParse.getInfo(qrCodeUrl, HomeActivity.this);
            if (qrInfoParse.isLxAward) {
                Intent i = new Intent(HomeActivity.this, LuckActivity.class);
                i.putExtra("luck_draw_code", qrInfoParse);
                startActivity(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_menu:
                startActivity(new Intent(HomeActivity.this, MainMenuActivity.class));
                break;
            case R.id.tv_1:
                selectTab(0);
                break;
            case R.id.tv_2:
                selectTab(1);
                break;
            case R.id.tv_3:
                selectTab(2);
                break;
        }
    }


    // 两次返回键间隔不超过1秒时退出
    private long pressTime = 0;
    /**
     * Holds the time of the press that showed the prompt; 0 means no prompt is pending.
     */
    private long lastPressTime = 0;

    /**
     * For example, presses at 5000 and 5800 ms: the first is over 1000 past 0, so it stores 5000
     * and shows the prompt. The second is 800 after it, so the activity finishes and both times
     * reset to 0. A second press at 6200 would prompt again instead.
     */
    private void handleBackPress() {
        pressTime = System.currentTimeMillis();
        if (pressTime - lastPressTime > 1000) {
            lastPressTime = System.currentTimeMillis();
            ToastUtils.showToast("再次点击退出");
        } else {
            // super.finish() closes the activity directly, and resetting both times makes the next
            // back press start a new two-press cycle.
            super.finish();
            lastPressTime = 0;
            pressTime = 0;
        }
    }

    /**
     * Back is always consumed here and routed to handleBackPress; all other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
