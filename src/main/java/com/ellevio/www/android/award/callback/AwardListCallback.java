/*
 * Receives a single AwardListBean result to display.
 */
package com.ellevio.www.android.award.callback;

import com.ellevio.www.android.frame.bean.award.AwardListBean;

public interface AwardListCallback {
    public void showAwardList(AwardListBean awardListBean);
}
