/*
 * Gamble code entry merged with its prize details; every field is a string except send_status.
 */
package com.ellevio.www.android.frame.bean.award.list;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ActAwardBean extends BaseBean {
    public String account_no;
    public String activity_id;
    public String addr;//收货地址
    public String date;
    public String gamble_code;
    public String gamble_qrcode_url;
    public String id;
    public String isused;
    public String iswin;
    public String mobile;
    public String prizeid;
    public String realname;
    public String receive_status;
    public String seq_id;
    public String shopmanagerid;
    public String uid;
    public String status;

    public String prize_name;
    public String prize_type;
    public String prize_number;
    public String prize_overplus;
    /**
     * An integer, unlike the string status and receive_status fields, so comparisons on it are
     * numeric.
     */
    public int send_status;
}
