/*
 * Plain data holder, extending BaseBean, for a user's account, contact, profile and status fields
 * plus an int points score.
 */
package com.ellevio.www.android.frame.bean.user;

import com.ellevio.www.android.frame.bean.BaseBean;

public class UserInfoBean extends BaseBean{
    public String account_no;
    public String uid;
    public String mobile;
    public String nickname;
    public String user_type;
    public String logourl;
    public String company_name;
    public String email;
    public String password;
    public String status;
    public int score;

}
