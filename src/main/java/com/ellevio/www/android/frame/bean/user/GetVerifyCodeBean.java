/*
 * Plain data holder, extending BaseBean, for the reply to a verification-code request.
 */
package com.ellevio.www.android.frame.bean.user;

import com.ellevio.www.android.frame.bean.BaseBean;

public class GetVerifyCodeBean extends BaseBean{
    public int result;
    public String msgid;
    public String custid;
}
