/*
 * Plain data holder, extending BaseBean, for one activity: owner ids, start and end times, names,
 * a QR image URL, win percentage, and counts and limits on plays, wins and prize types.
 */
package com.ellevio.www.android.frame.bean.joinActivity;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ActivityGoods extends BaseBean{

    public String id;
    public String uid;
    public String addtime;
    public String start_time;
    public String end_time;
    public String account_no;
    public String activity_no;
    /**
     * user_type is the only int; every other field is a String, numeric ones included, so callers
     * must parse them.
     */
    public int user_type;
    public String activity_name;
    public String is_needcode;
    public String qrcode_img_url;
    public String win_percent;
    public String gamble_code_num;
    public String gamble_times_limit;
    public String gamble_times_used;
    public String status;
    public String gamble_win_num;
    public String gamble_record_num;
    public String prize_type_num;

}
