/*
 * Gets LoginPresenter's returned user bean, or an error code and message.
 */
package com.ellevio.www.android.user.presenter.view;

import com.ellevio.www.android.frame.bean.user.UserInfoBean;

public interface LoginView
{
    void showUserInfo(UserInfoBean userInfoBean);
    void showError(int code,String error);
}
