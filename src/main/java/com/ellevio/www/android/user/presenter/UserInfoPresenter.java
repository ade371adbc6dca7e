/*
 * Sends a nickname change through ApiClient.changeUserInfo after adding the cached uid, and on
 * success copies the nickname into the cached user info before notifying the view. setNickname is
 * the only public entry point: it validates, records that the nickname was edited and calls the
 * private submit step. The request runs on the IO scheduler and its callbacks run on the main
 * thread.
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
import com.ellevio.www.android.user.presenter.view.UserInfoView;

public class UserInfoPresenter extends ApiRequest<UserInfoView>
{
    private final int mode = 1;

    /**
     * Set to 1 by setNickname and never reset, so once a nickname has been sent every later
     * success rewrites the cached nickname.
     */
    private int nicknameEdited = 0;

    public UserInfoPresenter(Context context, UserInfoView view)
    {
        super(context, view);
        putApiInfo("User", "changeUserinfo");

        onInit();
    }


    public void setNickname(String nickname)
    {
        if (TextUtils.isEmpty(nickname))
        {
            ToastUtils.show("请输入昵称");
        }else {
            putParam("nickname", nickname);
            nicknameEdited = 1;
            submitUserInfo();
        }
    }

    private void submitUserInfo()
    {
        // No cached uid means a silent return with no request and no view callback.
        if (TextUtils.isEmpty(SeqIdUtils.getUid()))
        {
            return;
        }

        putParam("uid", SeqIdUtils.getUid());

        ApiClient.getInstance().changeUserInfo(params)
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
                        UserInfoBean userInfoBean = SeqIdUtils.getUserInfo();

                        if (nicknameEdited == 1)
                        {
                            // The nickname is read from params when the response arrives, not
                            // captured at submit time, so a newer setNickname call in between
                            // supplies its value.
                            userInfoBean.nickname = (String) params.get("nickname");
                            SeqIdUtils.saveUserInfo(userInfoBean);
                        }

                        view.onUserInfoUpdated();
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
