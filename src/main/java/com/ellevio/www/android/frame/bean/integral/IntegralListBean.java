/*
 * Plain data holder, extending BaseBean, for one points record: user ids, type codes, a remark,
 * when and from where it was added, and the old, changed and total points.
 */
package com.ellevio.www.android.frame.bean.integral;

import com.ellevio.www.android.frame.bean.BaseBean;

public class IntegralListBean extends BaseBean{


    /**
     * score_change : 变化的积分
     * score : 总积分
     */

    public String id;
    public String uid;
    public String to_uid;
    public int type;
    public int type_biz;
    public Object mobile;
    public String remark;
    /**
     * addtime is a long here, while most other beans keep their times as Strings.
     */
    public long addtime;
    public String addip;
    public int score_change;
    public int score_old;
    public int score;

}
