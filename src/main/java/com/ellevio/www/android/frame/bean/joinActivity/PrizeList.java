/*
 * Plain data holder, extending BaseBean, for one prize of an activity: its name, type, stock
 * counts, image, time window, play limits, win percentage, status and links.
 */
package com.ellevio.www.android.frame.bean.joinActivity;

import com.ellevio.www.android.frame.bean.BaseBean;

public class PrizeList extends BaseBean {

    public String id;
    public String uid;
    public String addtime;
    public String activity_id;
    public String activity_no;
    public String prize_name;
    public String prize_type;
    /**
     * prize_number and prize_overplus are Strings, so any stock arithmetic needs parsing first.
     */
    public String prize_number;
    public String prize_overplus;
    public String prize_img;
    public String start_time;
    public String end_time;
    public String gamble_times_limit;
    public String gamble_times_used;
    public String win_percent;
    public String status;
    public String url;
    public String activity_name;
    public String qrcode_img_url;
    public String gamblecode_num;
    public String is_needcode;
    public String custom;
}
