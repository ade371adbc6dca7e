/*
 * Plain data holder, extending BaseBean, for Alipay request parameters, including the trade number
 * and its signature.
 */
package com.ellevio.www.android.frame.bean.pay;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ALiPayBean extends BaseBean {

    public String charset;
    public String out_trade_no;
    public String method;
    public String sign_type;
    public String timestamp;
    public String version;
    public String sign;
}
