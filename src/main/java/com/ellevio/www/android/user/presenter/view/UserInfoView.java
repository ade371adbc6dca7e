package com.ellevio.www.android.user.presenter.view;

/**
 * UserInfoPresenter calls onUserInfoUpdated when the user info update succeeds.
 */
public interface UserInfoView
{
    void onUserInfoUpdated();

    void showError(int code,String error);
}
