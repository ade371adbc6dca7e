/*
 * Three-page pager of video, picture and text fragments with a tab row above it. Tab clicks and
 * swipes both go through selectPage, which moves the pager and recolors the tabs. The indices 0, 1
 * and 2 must therefore match the order in which processData adds the fragments. Views are found in
 * bindListeners, listeners are attached in initData, and the pages are built in processData.
 */
package com.ellevio.www.android.activity.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.view.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class HandpickFragment extends BaseFragment implements View.OnClickListener {

    private List<BaseFragment> fragments;

    private ViewPager viewPager;

    public VideoFragment videoFragment;

    private TextView videoTab, imgTab, textTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_handpick;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {
        viewPager = (ViewPager) findView(R.id.view_pager);
        imgTab = (TextView) findView(R.id.tv_img);
        textTab = (TextView) findView(R.id.tv_text);
        videoTab = (TextView) findView(R.id.tv_video);
    }

    @Override
    protected void initData() {
        videoTab.setOnClickListener(this);
        imgTab.setOnClickListener(this);
        textTab.setOnClickListener(this);

        // Indices passed to this listener's onPageSelected(int) go to selectPage, so the tab colors follow
        // swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

        });
    }

    private void selectPage(int index) {
        // When called from onPageSelected, the pager is already on this index.
        viewPager.setCurrentItem(index);
        // All three tabs go back to the hint color first, then the selected one gets main_text; an
        // index outside 0 to 2 leaves all three in the hint color.
        videoTab.setTextColor(getResources().getColor(R.color.main_hint_text));
        textTab.setTextColor(getResources().getColor(R.color.main_hint_text));
        imgTab.setTextColor(getResources().getColor(R.color.main_hint_text));

        switch (index) {
            case 0:
                videoTab.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case 1:
                imgTab.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case 2:
                textTab.setTextColor(getResources().getColor(R.color.main_text));
                break;
        }
    }

    @Override
    protected void processData() {
        videoFragment = new VideoFragment();
        TextFragment textFragment = new TextFragment();
        PictureFragment pictureFragment = new PictureFragment();

        // The list order sets the page indices: 0 video, 1 picture, 2 text, matching the tab
        // clicks in onClick.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        fragments.add(textFragment);
        // Only the first page's fragment gets setPrepared(true), and it gets it before the adapter
        // is set.
        videoFragment.setPrepared(true);

        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
        // A limit of 3 is more than the two neighbors a page can have among three, so every page
        // stays alive once created.
        viewPager.setOffscreenPageLimit(3);
        // selectPage is not called here, so this code does not set the starting tab colors.
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video:
                selectPage(0);
                break;
            case R.id.tv_img:
                selectPage(1);

                break;

            case R.id.tv_text:
                selectPage(2);

                break;

            default:
                break;
        }
    }

}
