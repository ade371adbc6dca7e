/*
 * Plain data holder, extending BaseBean, for one entry in a list of joined activities, with prize,
 * activity and receive-status fields.
 */
package com.ellevio.www.android.frame.bean.joinActivity;

import com.ellevio.www.android.frame.bean.BaseBean;

public class JoinActItemBean extends BaseBean{

    public String receive_status;
    public String seq_id;
    public String prizeid;
    public String activity_id;
    public String id;
    public int user_type;
    public String prize_name;


    public String activity_name;
    public String qrcode_img_url;
    /**
     * iswin is a String here, while ActivityResultBean keeps is_win as an int.
     */
    public String iswin;
}
