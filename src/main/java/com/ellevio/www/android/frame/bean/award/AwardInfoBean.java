/*
 * Activity details bean whose fields are all strings, including the times, counts, limits and
 * win_percent. Callers must parse numbers themselves.
 */
package com.ellevio.www.android.frame.bean.award;

import com.ellevio.www.android.frame.bean.BaseBean;

public class AwardInfoBean extends BaseBean {
    public String account_no;
    public String activity_name;
    public String activity_no;
    public String addtime;
    public String end_time;
    public String gamble_code_num;
    public String gamble_record_num;
    public String gamble_times_limit;
    public String gamble_times_used;
    public String gamble_win_num;
    public String id;
    public String is_needcode;
    public String prize_type_num;
    public String qrcode_img_url;
    public String start_time;
    public String status;
    public String uid;
    public String user_type;
    public String win_percent;
}
