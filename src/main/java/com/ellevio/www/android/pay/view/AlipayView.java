/*
 * Receives the signed bean with its order string, or an error code and message.
 */
package com.ellevio.www.android.pay.view;

import com.ellevio.www.android.frame.bean.pay.ALiPayBean;

public interface AlipayView {
    void onPaySign(ALiPayBean pay,String signedOrder);
    void onPayError(int code,String message);
}
