package com.ellevio.www.android.user.presenter.view;

/**
 * SmsCodePresenter calls onSmsCodeSent on success and showSmsCodeError with the ApiException code
 * and display message.
 */
public interface SmsCodeView
{
    void onSmsCodeSent();
    void showSmsCodeError(int code,String error);
}
