/*
 * Video content item with several stream URLs and image dimensions, all held as strings. img_width
 * and img_height therefore need parsing before any arithmetic.
 */
package com.ellevio.www.android.frame.bean.home;

import com.ellevio.www.android.frame.bean.BaseBean;

public class VideoBean extends BaseBean {
    public String desc;
    public String time;
    public String sd_url;
    public String content;
    public String author_id;
    public String img_height;
    public String title;
    public String tags;
    public String hd_url;
    public String logo;
    public String type;
    public String id;
    public String note;
    public String content_time;
    public String status;
    public String url;
    public String img_width;
    public String br_url;
    public String media_id;
    public String content_en;
    public String format;
}
