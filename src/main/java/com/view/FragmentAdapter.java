package com.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellevio.www.android.frame.base.BaseFragment;

import java.util.List;

/**
 * Pages over a fixed list of fragments. FragmentPagerAdapter calls setUserVisibleHint on the
 * pages, which BaseFragment's lazy loading relies on.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
