/*
 * Receives the result of a successful prize claim from AcceptPrizePresenter.
 */
package com.ellevio.www.android.gamble.view;

import com.ellevio.www.android.frame.bean.joinActivity.AcceptThePrizeBean;

/**
 * Describe: 领奖
 */

public interface GamblePrizeView {
    void showPrize(AcceptThePrizeBean bean);
}
