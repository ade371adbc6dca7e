/*
 * Validates input for changing or resetting a password, collects it in the inherited params map
 * and sends it through ApiClient.changePassword. Both public entry points share one private submit
 * step. That step adds the cached uid and runs the request on the IO scheduler, with callbacks on
 * the Android main thread. The params map lives as long as the presenter, so keys put by one call
 * remain for the next unless removed or overwritten. On success the cached user info is rewritten
 * and the view is told; an API error gives the view the code and display message.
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
import com.ellevio.www.android.user.presenter.view.ChangePasswordView;

public class ChangePasswordPresenter extends ApiRequest<ChangePasswordView>
{
    public ChangePasswordPresenter(Context context, ChangePasswordView view)
    {
        super(context, view);
        putApiInfo("User", "changePassword");

        onInit();
    }

    /**
     * 修改用户密码
     */
    public void changePassword(String oldPassword, String password)
    {
        // A validation failure only shows a toast; nothing is sent and params are left unchanged.
        if (TextUtils.isEmpty(password)){
            ToastUtils.show("请输入新密码");
        }else {
            // old_password is added only when given. Without one, a value put by an earlier call
            // is dropped from params.
            if(!TextUtils.isEmpty(oldPassword)) {
                putParam("old_password", oldPassword);
            }else {
                params.remove("old_password");
            }
            putParam("password", password);
            submitPasswordChange();
        }
    }

    /**
     * 重置用户密码
     */
    public void resetPassword(String password,String mobile,String secode){
        // Checks run in order: password, code, mobile presence, mobile length, and only the first
        // failure is toasted; for example an empty code with a 10-digit mobile reports the missing
        // code.
        if (TextUtils.isEmpty(password)){
            ToastUtils.show("请输入新密码");
        }else{
            if(TextUtils.isEmpty(secode)){
                ToastUtils.show("请输入验证码");
            }else{
                if(TextUtils.isEmpty(mobile)){
                    ToastUtils.show("请输入手机号");
                }else if(mobile.length()!=11){
                    ToastUtils.show("请检查手机号是否正确");
                }else{
                    // One old_password left by changePassword does not go out with a reset.
                    params.remove("old_password");
                    putParam("password",password);
                    putParam("mobile",mobile);
                    // mobile and sms_code stay in params after this call and go out again with any
                    // later changePassword.
                    putParam("sms_code",secode);
                    submitPasswordChange();
                }
            }
        }

    }

    private void submitPasswordChange()
    {
        // Without a cached uid the method returns silently: no request, no toast and no view
        // callback.
        if (TextUtils.isEmpty(SeqIdUtils.getUid()))
        {
            return;
        }

        putParam("uid", SeqIdUtils.getUid());

        ApiClient.getInstance().changePassword(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<Object>>()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }

                    @Override
                    public void onNext(WrapperBean<Object> t)
                    {
                        // Runs on the main thread; the cached user info gets a fixed string in its
                        // password field and is saved back before the view is told.
                        UserInfoBean userInfoBean = SeqIdUtils.getUserInfo();
                        userInfoBean.password="place";
                        SeqIdUtils.saveUserInfo(userInfoBean);

                        view.onPasswordChanged();
                    }

                    @Override
                    public void onApiError(ApiException exception)
                    {
                        super.onApiError(exception);

                        view.showError(exception.getCode(), exception.getDisplayMessage());
                    }
                });
    }
}
