/*
 * Shows one page of joined activities and whether more follow, or an error with its code.
 */
package com.ellevio.www.android.gamble.view;

import com.ellevio.www.android.frame.bean.joinActivity.JoinActItemBean;

import java.util.List;

public interface JoinedListView {
    void showList(List<JoinActItemBean> list,int page,boolean hasMore);
    void showError(boolean hasData,int code,String msg);
}
