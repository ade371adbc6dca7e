/*
 * Single gamble record of an activity, linking user, code and prize ids; every field is a string,
 * including iswin, receive_status and date.
 */
package com.ellevio.www.android.frame.bean.award;

import com.ellevio.www.android.frame.bean.BaseBean;

public class GambleRecord extends BaseBean {
    public String activity_id;
    public String gamble_code;
    public String receive_status;
    public String shopmanagerid;
    public String uid;
    public String mobile;
    public String seq_id;
    public String schoolid;
    public String dormitory;
    public String iswin;
    public String prizeid;
    public String date;
    public String account_no;
    public String realname;
    public String prize_name;
    public String id;


}
