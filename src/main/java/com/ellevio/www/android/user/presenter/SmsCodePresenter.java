/*
 * Validates a mobile number, puts it into params and asks ApiClient.sendSmsCode to send a
 * verification code, with the network call on the IO scheduler and callbacks on the main thread.
 * Success calls onSmsCodeSent and ignores the returned bean. An API error goes to
 * showSmsCodeError, not to a generic showError.
 */
package com.ellevio.www.android.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.user.GetVerifyCodeBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.user.presenter.view.SmsCodeView;

public class SmsCodePresenter extends ApiRequest<SmsCodeView>{
    public SmsCodePresenter(Context context, SmsCodeView view) {
        super(context, view);
        putApiInfo("Gamble", "sendsmscode");
    }

    public void sendSmsCode(String mobile){
        if(TextUtils.isEmpty(mobile)){
            ToastUtils.show("请输入手机号");

        }else if(mobile.length()<11){
            ToastUtils.show("请检查手机号是否正确");

        }else
        {
            // mobile overwrites any earlier value, so repeated sends reuse the same params map.
            putParam("mobile",mobile);
            ApiClient.getInstance().sendSmsCode(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResumeFunction<>())
                    .subscribe(new ProgressSubscriber<WrapperBean<GetVerifyCodeBean>>() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onComplete() {}

                        @Override
                        public void onNext(WrapperBean<GetVerifyCodeBean> t) {
                            view.onSmsCodeSent();
                        }

                        @Override
                        public void onApiError(ApiException exception) {
                            super.onApiError(exception);
                            view.showSmsCodeError(exception.getCode(),exception.getDisplayMessage());
                        }
                    });
        }
    }
}
