package com.ellevio.www.android.award.callback;

/**
 * Receives the outcome of a prize request: success carries the award id and order id, failure
 * carries an error code.
 */
public interface AwardStatusCallback {
    public void showSuccess(boolean isPrize, int award_id, String orderId);
    public void showFailure(boolean isRestPrize, int errCode, String message);

    public void hideLoading();
    public void showLoading2();
}
