/*
 * Text content item with title, author, logo and English content alongside content, every field a
 * string.
 */
package com.ellevio.www.android.frame.bean.home;

import com.ellevio.www.android.frame.bean.BaseBean;

public class TextBean extends BaseBean {
    public String content;
    public String content_en;
    public String media_id;
    public String format;
    public String title;
    public String time;
    public String author_id;
    public String logo;
    public String type;
    public String id;
    public String note;
    public String status;
}
