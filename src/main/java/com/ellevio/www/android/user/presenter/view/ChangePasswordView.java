package com.ellevio.www.android.user.presenter.view;

/**
 * ChangePasswordPresenter calls onPasswordChanged when the password change succeeds.
 */
public interface ChangePasswordView
{
    void onPasswordChanged();

    void showError(int code,String error);
}
