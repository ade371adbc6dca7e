/*
 * Queries the award list of one activity, chosen by activity_no and query_type, and hands the list
 * to ActAwardListCallback. The call runs on the io scheduler and is observed on the main thread.
 * Errors pass through ErrorResumeFunction to the ProgressSubscriber, whose onApiError ends the
 * view's loading state. The Gamble/gambleinfo api info is put once in the constructor, and each
 * query overwrites the two call keys in the shared map.
 */
package com.ellevio.www.android.presenter.award;

import android.content.Context;

import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.award.callback.ActAwardListCallback;

import rx.android.schedulers.AndroidSchedulers;

public class GambleInfoRequest extends ApiRequest<ActAwardListCallback> {

    public GambleInfoRequest(Context context, ActAwardListCallback view) {
        super(context, view);
        putApiInfo("Gamble", "gambleinfo");
    }

    public void queryGambleInfo(String activity_no, int query_type) {
        putParam("activity_no", activity_no);
        // query_type is sent as given; this class does not check its range.
        putParam("query_type", query_type);
        ApiClient.getInstance().getActAwardList(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<ActAwardBean>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(WrapperBean<ListWrapperBean<ActAwardBean>> t) {
                        // Only the list inside data reaches the view, and the rest of the wrapper
                        // is dropped.
                        view.showActAwardList(t.data.list);
                    }

                    @Override
                    public void onApiError(ApiException apiException) {
                        super.onApiError(apiException);
                        // The superclass handles the error first; then the view only hides its
                        // loading state and receives no list.
                        view.hideLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

}
