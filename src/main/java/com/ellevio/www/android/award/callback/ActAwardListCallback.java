/*
 * Receives a list of ActAwardBean items to display, and a signal to stop showing loading.
 */
package com.ellevio.www.android.award.callback;

import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;

import java.util.List;

public interface ActAwardListCallback {
    public void showActAwardList(List<ActAwardBean> actAwardBeans);
    public void hideLoading();
}
