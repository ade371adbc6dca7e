/*
 * Plain data holder, extending BaseBean, for the outcome of one play: the account, the prize
 * shown, and an int win flag.
 */
package com.ellevio.www.android.frame.bean.joinActivity;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ActivityResultBean extends BaseBean{
    public String account_no;
    public String uid;
    public String prize_id;
    public String prize_img;
    public String prize_name;
    public int is_win;

}
