/*
 * Asks the server to deliver a won prize, identified by gr_id, and tells a DeliverView how it
 * went. The constructor sets the Gamble/winmod endpoint. deliverPrize adds gr_id, builds the
 * parameters and subscribes on the io scheduler, with results on the main thread and stream errors
 * passed through ErrorResumeFunction. A progress indicator opens when the request starts. Success
 * and API error each end in exactly one view callback.
 */
package com.ellevio.www.android.gamble.presenter;

import android.content.Context;

import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.gamble.view.DeliverView;

import rx.android.schedulers.AndroidSchedulers;

public class DeliverPresenter extends ApiRequest<DeliverView> {
    public DeliverPresenter(Context context, DeliverView view) {
        super(context, view);
        putApiInfo("Gamble", "winmod");

    }
    public void deliverPrize(String gr_id){
        putParam("gr_id",gr_id);
        ApiClient.getInstance().deliverPrize(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<Object>>() {
                    @Override
                    public void onStart() {
                        super.showProgress(DeliverPresenter.this.context,"",true);
                    }

                    @Override
                    public void onNext(WrapperBean<Object> objectWrapperBean) {
                        // On success a toast is shown first, then onDeliverSuccess is called on the
                        // view.
                        ToastUtils.show("派送成功");
                        view.onDeliverSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // The failure callback runs after the base handling, so whatever the base
                        // ProgressSubscriber does with the error happens before the view reacts.
                        view.onDeliverFailure();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }
}
