/*
 * Sends a prize claim for one activity and hands the server's result to a GamblePrizeView. The
 * constructor fixes the Gamble/fetchprize endpoint. acceptPrize then puts the stored uid and the
 * caller's activity id, seq_id, phone, SMS code, real name and address into the parameters before
 * building them. The request runs on the io scheduler, its callbacks run on the main thread, and
 * stream errors pass through ErrorResumeFunction. A progress indicator opens when the request
 * starts. On success the response's data goes to showPrize, while an API error is left to the base
 * ProgressSubscriber alone, so the view is never called for it.
 */
package com.ellevio.www.android.gamble.presenter;

import android.content.Context;

import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.joinActivity.AcceptThePrizeBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.gamble.view.GamblePrizeView;

import rx.android.schedulers.AndroidSchedulers;

public class AcceptPrizePresenter extends ApiRequest<GamblePrizeView>{

    public AcceptPrizePresenter(Context context, GamblePrizeView view) {
        super(context, view);
        putApiInfo("Gamble", "fetchprize");
    }

    public void acceptPrize(String activity_id,String seq_id,String mobile,String sms_code,String realName,String addr){
        putParam("uid",SeqIdUtils.getUid());
        putParam("activity_id",activity_id);
        putParam("seq_id",seq_id);
        putParam("mobile",mobile);
        putParam("sms_code",sms_code);
        putParam("realname",realName);
        putParam("addr",addr);

        ApiClient.getInstance().fetchPrize(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<AcceptThePrizeBean>>() {
                    @Override
                    public void onStart() {
                        super.showProgress(AcceptPrizePresenter.this.context,"",true);
                    }

                    @Override
                    public void onNext(WrapperBean<AcceptThePrizeBean> acceptThePrizeBeanWrapperBean) {
                        // Only the data part of the wrapper reaches the view; its status and
                        // message are not read here.
                        view.showPrize(acceptThePrizeBeanWrapperBean.data);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }
}
