/*
 * Loads the detail of one activity by its activity number and passes either the details or the
 * error to a GoodsDetailView. The constructor sets the Gamble/gambledetail endpoint.
 * loadGoodsDetail adds activity_no, builds the parameters and subscribes on the io scheduler, with
 * callbacks on the main thread and stream errors passed through ErrorResumeFunction. A progress
 * indicator opens when the request starts, and on success the response's data part goes to
 * showGoodsDetail.
 */
package com.ellevio.www.android.gamble.presenter;

import android.content.Context;

import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.joinActivity.GoodsDetailBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.gamble.view.GoodsDetailView;

import rx.android.schedulers.AndroidSchedulers;

public class GoodsDetailPresenter extends ApiRequest<GoodsDetailView>{
    public GoodsDetailPresenter(Context context, GoodsDetailView view) {
        super(context, view);
        putApiInfo("Gamble", "gambledetail");
    }

    public void loadGoodsDetail(String actNo){
        putParam("activity_no", actNo);
        ApiClient.getInstance().getGambleDetail(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<GoodsDetailBean>>() {
                    @Override
                    public void onStart() {
                        super.showProgress(GoodsDetailPresenter.this.context,"",true);
                    }

                    @Override
                    public void onNext(WrapperBean<GoodsDetailBean> goodsDetailBeanWrapperBean) {
                        // The view gets only the data part of the response; its status and message
                        // are not looked at here.
                        view.showGoodsDetail(goodsDetailBeanWrapperBean.data);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // The base error handling runs first. The view then receives the API code
                        // and display message through showGoodsDetailError.
                        super.onApiError(e);
                        view.showGoodsDetailError(e.getCode(),e.getDisplayMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }


}
