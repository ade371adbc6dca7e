package com.ellevio.www.android.gamble.view;

/**
 * Describe: 中奖物品派送
 */

public interface DeliverView {
    /**
     * onDeliverSuccess follows a successful delivery; onDeliverFailure follows an API error.
     */
    void onDeliverSuccess();
    void onDeliverFailure();
}
