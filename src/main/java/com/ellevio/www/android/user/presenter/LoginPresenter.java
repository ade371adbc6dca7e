/*
 * Builds login requests either by mobile plus SMS code or by username plus password, sharing one
 * params map that setLoginType and setUserType also fill. Each login method first removes the
 * other method's credential key, then validates its inputs with toasts. It then puts username and
 * its credential and calls requestLogin. requestLogin posts the params through ApiClient.userLogin
 * on the IO scheduler and handles results on the main thread, caching and showing the returned
 * user on success.
 */
package com.ellevio.www.android.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.user.presenter.view.LoginView;

public class LoginPresenter extends ApiRequest<LoginView> {
    public LoginPresenter(Context context, LoginView view) {
        super(context, view);
        putApiInfo("Write", "UserLogin");
    }

    /**
     * 登录方式
     */
    public LoginPresenter setLoginType(int loginType) {
        // Returns this so the call chains with setUserType; the value stays in params for every
        // later login.
        putParam("logintype", loginType);

        return this;
    }

    /**
     * 用户类型
     */
    public LoginPresenter setUserType(int userType) {
        putParam("user_type", userType);

        return this;
    }

    /**
     * 发送登录请求
     */
    public void loginByMobile(String usernameOrMobile, String smsCode) {
        // Removed before validation, so even a rejected call drops a password left by
        // loginByPassword; loginByPassword does the same for sms_code.
        if (params.containsKey("password")) {
            params.remove("password");
        }

        if (TextUtils.isEmpty(usernameOrMobile)) {
            ToastUtils.show("请输入手机号");
        } else if (usernameOrMobile.length() != 11) {
            ToastUtils.show("请检查手机号是否正确");
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show("请输入验证码");
        } else {
            putParam("username", usernameOrMobile);
            putParam("sms_code", smsCode);

            requestLogin();
        }
    }

    /**
     * 发送登录请求
     */
    public void loginByPassword(String username, String password) {
        if (params.containsKey("sms_code")) {
            params.remove("sms_code");
        }

        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入账号或手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
        } else {
            putParam("username", username);
            putParam("password", password);

            requestLogin();
        }
    }

    private void requestLogin() {
        ApiClient.getInstance().userLogin(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<UserInfoBean>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(WrapperBean<UserInfoBean> t) {
                        // t.data is saved through SeqIdUtils before the view gets the same object.
                        SeqIdUtils.saveUserInfo(t.data);
                        view.showUserInfo(t.data);
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);

                        // Errors reach the view as the ApiException code and display message,
                        // after the superclass handling.
                        view.showError(exception.getCode(), exception.getDisplayMessage());
                    }
                });
    }
}
