/*
 * Receives order info to show, or an error code and message.
 */
package com.ellevio.www.android.shop.view;

import com.ellevio.www.android.frame.bean.shop.OrderInfoBean;

public interface OrderView
{
    void showOrderInfo(OrderInfoBean orderInfoBean);
    void showError(int code, String error);
}
