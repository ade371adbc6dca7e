package com.ellevio.www.android.award.callback;

/**
 * Tells the code list screen whether adding lottery codes succeeded or failed.
 */
public interface AwardCallback {
    public void onAddCodesFailed();
    public void onCodesAdded();
}
