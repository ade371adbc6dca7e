/*
 * Prize entry of an activity; prize_number is an integer, while the remaining count and status are
 * strings.
 */
package com.ellevio.www.android.frame.bean.award;

import com.ellevio.www.android.frame.bean.BaseBean;

public class AddAwardBean extends BaseBean {
    public String activity_id;
    public String id;
    public String prize_id;
    public int prize_number;
    public String prize_overplus;
    public String prize_name;
    public String prize_type;
    public String status;

}
