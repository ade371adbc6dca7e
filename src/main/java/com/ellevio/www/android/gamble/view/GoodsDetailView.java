/*
 * Shows an activity's goods detail, or an error code with its display message.
 */
package com.ellevio.www.android.gamble.view;

import com.ellevio.www.android.frame.bean.joinActivity.GoodsDetailBean;

public interface GoodsDetailView {
    void showGoodsDetailError(int code,String msg);
    void showGoodsDetail(GoodsDetailBean bean);
}
