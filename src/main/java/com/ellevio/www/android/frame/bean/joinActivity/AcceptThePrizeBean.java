/*
 * Plain data holder, extending BaseBean, carrying one int prize-claim flag and no logic.
 */
package com.ellevio.www.android.frame.bean.joinActivity;

import com.ellevio.www.android.frame.bean.BaseBean;

public class AcceptThePrizeBean extends BaseBean {


    /**
     * is_got : 0未领奖，1已领奖
     */

    public int is_got;
}
