/*
 * Shows a page of IntegralListBean entries, flagged as first page and as having more, or an empty
 * state.
 */
package com.ellevio.www.android.integral.view;

import com.ellevio.www.android.frame.bean.integral.IntegralListBean;

import java.util.List;

public interface IntegralListView {
    public void showIntegralList(List<IntegralListBean> list, boolean isFirstPage, boolean hasMoreData);
    public void showEmpty();
}
