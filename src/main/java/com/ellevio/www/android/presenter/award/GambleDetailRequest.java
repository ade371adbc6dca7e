/*
 * Loads one gamble's details by id and passes the data to AwardListCallback.showAwardList, or
 * shows a toast built from the error. Unlike the other requests here, it subscribes with a plain
 * rx Subscriber and no ErrorResumeFunction, so failures arrive in onError and are turned into an
 * ApiException through ExceptionHandler.
 */
package com.ellevio.www.android.presenter.award;

import android.content.Context;

import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ExceptionHandler;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.award.callback.AwardListCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class GambleDetailRequest extends ApiRequest<AwardListCallback> {

    public GambleDetailRequest(Context context, AwardListCallback view) {
        super(context,view);
        putApiInfo("Gamble", "gambledetail");
    }

    public void loadDetail(String id) {
        putParam("id",id);
        // The map is passed directly rather than through buildParams, so no parameter log is
        // written for this call.
        ApiClient.getInstance().detail(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WrapperBean<AwardListBean>>() {
                    @Override
                    public void onNext(WrapperBean<AwardListBean> t) {
                        // t.data is passed on as received, with no check on the wrapper.
                        view.showAwardList(t.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view keeps what it shows; the failure is told as the other requests
                        // tell theirs.
                        ToastUtils.show(ExceptionHandler.toApiException(e).getDisplayMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
