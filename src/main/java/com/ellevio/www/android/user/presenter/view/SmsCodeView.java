package com.ellevio.www.android.user.presenter.view;

/**
 * SmsCodePresenter calls onSmsCodeSent on success and showError3 with the ApiException code and
 * display message.
 */
public interface SmsCodeView
{
    void onSmsCodeSent();
    void showError3(int code,String error);
}
