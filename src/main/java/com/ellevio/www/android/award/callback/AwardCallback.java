package com.ellevio.www.android.award.callback;

/**
 * View callbacks an award screen implements to show or hide its second loading indicator.
 */
public interface AwardCallback {
    public void hideLoading2();
    public void showLoading2();
}
