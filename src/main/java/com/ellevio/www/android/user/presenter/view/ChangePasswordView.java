package com.ellevio.www.android.user.presenter.view;

/**
 * ChangePasswordPresenter calls showLoading2 when the password change succeeds.
 */
public interface ChangePasswordView
{
    void showLoading2();

    void showError(int code,String error);
}
