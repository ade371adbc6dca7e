package com.ellevio.www.android.award.callback;

/**
 * Receives the outcome of creating or modifying a lottery activity: a failure carries the API
 * error code and display message.
 */
public interface AwardStatusCallback {
    public void onCreateFailure(boolean isPrize, int errCode, String message);
    public void onModifyFailure(boolean isRestPrize, int errCode, String message);

    public void onCreateSuccess();
    public void onModifySuccess();
}
