/*
 * Receives one goods bean to show, or an error code and message.
 */
package com.ellevio.www.android.shop.view;

import com.ellevio.www.android.frame.bean.shop.GoodsBean;

public interface GoodsView
{
    void showGoods(GoodsBean goodsBean);
    void showError(int code,String error);
}
