/*
 * Receives either the AwardInfoBean items to show, or an API error code and message.
 */
package com.ellevio.www.android.award.callback;

import com.ellevio.www.android.frame.bean.award.AwardInfoBean;

import java.util.List;

public interface AwardInfoCallback {
    public void showError(int errCode, String errMessage);
    public void showAwardInfoList(List<AwardInfoBean> awardInfoBeans);
}
