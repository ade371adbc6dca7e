/*
 * Fragment base that wraps an optional header and a body layout in a shared frame. It then runs
 * initViews, bindListeners, initData and processData. This happens right away in onCreateView when
 * setPrepared(true) was called first. Otherwise it happens later from setUserVisibleHint, the
 * first time the fragment becomes visible after its view was created.
 */
package com.ellevio.www.android.frame.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;

public abstract class BaseFragment extends Fragment {
    private LinearLayout headerLayout;
    private LinearLayout bodyLayout;
    private View        rootView;
    // 是否第一次加载数据标志位
    private boolean     needLoad;

    /**
     * Must be called before onCreateView to take effect there; while true it also blocks the
     * deferred load in setUserVisibleHint.
     */
    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    protected View findView(final int id) {
        // rootView is set in onCreateView, so this works only from then on; the subclass hooks run
        // after it is set.
        return rootView.findViewById(id);
    }

    private boolean isPrepared;

    protected abstract void initViews();

    protected abstract void bindListeners();

    protected abstract void initData();

    protected abstract void processData();//数据填充

    protected int getHeaderLayoutId() {
        return 0;
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_fragment, null);
        headerLayout = rootView.findViewById(R.id.base_fragment_ll_header);
        bodyLayout = rootView.findViewById(R.id.base_fragment_ll_body);
        // 0, the default, means no header; otherwise the header is inflated without a parent and
        // added to the header container.
        if (getHeaderLayoutId() == 0) {
            headerLayout.setVisibility(View.GONE);
        } else {
            View headerView = inflater.inflate(getHeaderLayoutId(), null);
            headerLayout.addView(headerView);
        }

        //如果没有给出视图则设置该视图不可见
        if (getLayoutId() == -1) {
            bodyLayout.setVisibility(View.GONE);
        } else {
            // Inflated with container as root but not attached, so the body root keeps its
            // layout_* attributes when added to bodyLayout.
            View bodyView = inflater.inflate(getLayoutId(), container, false);
            bodyLayout.addView(bodyView);
        }

        // Prepared means load now; otherwise needLoad records that setUserVisibleHint should load
        // when the page is shown.
        if (isPrepared) {
            loadData();
        } else {
            needLoad = true;
        }
        return rootView;
    }

    private void loadData() {
        initViews();
        bindListeners();
        initData();
        processData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when becoming visible, after onCreateView left needLoad set, and while not
        // prepared; clearing needLoad stops later visibility changes from loading again.
        if (!isVisibleToUser || !needLoad || isPrepared)
            return;
        needLoad = false;
        loadData();
        Log.d("show---", this.getClass().getSimpleName());
    }
}
