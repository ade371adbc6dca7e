/*
 * Empty bean used as the element type of AwardListBean.gamble_codes.
 */
package com.ellevio.www.android.frame.bean.award;

import com.ellevio.www.android.frame.bean.BaseBean;

public class GambleCodes extends BaseBean {
}
