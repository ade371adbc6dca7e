package com.ellevio.www.android.user.presenter.view;

/**
 * UserInfoPresenter calls showLoading2 when the user info update succeeds.
 */
public interface UserInfoView
{
    void showLoading2();

    void showError(int code,String error);
}
