/*
 * Flat bean of account and login string fields plus an integer user_type.
 */
package com.ellevio.www.android.frame.bean.award;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ActivityCreateBean extends BaseBean {
    public String account_no;
    public String id;
    public String mobile;
    public String password;
    public String uid;
    public int user_type;
}
