/*
 * Submits one draw for an activity's goods and reports the result or the error to a
 * GambleResultView. The constructor sets the Gamble/gamble endpoint and adds the uid only when one
 * is stored. submitGamble checks the draw code locally, adds the activity id and a freshly built
 * seq_id, and sends the request on the io scheduler with results on the main thread. A successful
 * response may save the returned account as the current user. getSeqId later reads the seq_id back
 * out of the same params.
 */
package com.ellevio.www.android.gamble.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.joinActivity.ActivityGoods;
import com.ellevio.www.android.frame.bean.joinActivity.ActivityResultBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.gamble.view.GambleResultView;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Describe: 提交抽奖
 */

public class GambleSubmitPresenter extends ApiRequest<GambleResultView> {
    public GambleSubmitPresenter(Context context, GambleResultView view) {
        super(context, view);
        putApiInfo("Gamble", "gamble");
        if (!TextUtils.isEmpty(SeqIdUtils.getUid()))
            putParam("uid", SeqIdUtils.getUid());
    }

    public void submitGamble(ActivityGoods goods, String code) {
        // Any is_needcode value other than "0" requires a code. An empty code, or one shorter than
        // six characters such as "12345", shows a toast and returns without sending a request.
        if (!goods.is_needcode.equals("0")) {
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入抽奖码");
                return;
            } else {
                if (code.length() < 6) {
                    ToastUtils.show("输入的抽奖码有误");
                    return;
                }
                putParam("gamble_code", code);
            }
        }

        putParam("activity_id", goods.id);
        // seq_id joins goods id, uid and the current time in whole seconds with no separator:
        // goods id "12", uid "345" and 1000 seconds give "123451000". Two submits within the same
        // second produce the same value.
        putParam("seq_id", String.format("%s%s%s",goods.id,SeqIdUtils.getUid(),System.currentTimeMillis()/1000));

        ApiClient.getInstance().gamble(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ActivityResultBean>>() {
                    @Override
                    public void onStart() {
                        super.showProgress(GambleSubmitPresenter.this.context, "", true);
                    }

                    @Override
                    public void onNext(WrapperBean<ActivityResultBean> activityResultBeanWrapperBean) {
                        // When no uid is stored yet but the server returned one, a user made of
                        // the returned account_no and uid is saved before the result is shown.
                        if (TextUtils.isEmpty(SeqIdUtils.getUid()) && !TextUtils.isEmpty(activityResultBeanWrapperBean.data.uid)) {
                            UserInfoBean infoBean = new UserInfoBean();
                            infoBean.account_no = activityResultBeanWrapperBean.data.account_no;
                            infoBean.uid = activityResultBeanWrapperBean.data.uid;
                            SeqIdUtils.saveUserInfo(infoBean);
                        }
                        view.showResult(activityResultBeanWrapperBean.data);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showError(e.getCode(), e.getDisplayMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });


    }

    /**
     * The seq_id the last submit sent; a claim of that draw sends it again.
     */
    public String getSeqId() {
        return (String) params.get("seq_id");
    }
}
