/*
 * Loads one product's details by id and passes them to the view. loadGoods puts the id into the
 * base request's parameters and calls the detail endpoint on an IO thread. Back on the main
 * thread, it hands the returned bean to showGoods, or the error code and display message to
 * showError.
 */
package com.ellevio.www.android.shop;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.shop.view.GoodsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情请求
 */

public class GoodsDetailPresenter extends ApiRequest<GoodsView>{
	public GoodsDetailPresenter(Context context, GoodsView view) {
		super(context, view);
		putApiInfo("Shop", "goodsDetail");
	}

	public void loadGoods(int id) {
		// The id is put before buildParams is called in the next statement, so the request carries
		// the id passed in.
		putParam("id", id);
		ApiClient.getInstance().goodsDetail(buildParams())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorResumeNext(new ErrorResumeFunction<WrapperBean<GoodsBean>>())
				.subscribe(new ProgressSubscriber<WrapperBean<GoodsBean>>() {
					@Override
					public void onRequestStart() {

					}

					@Override
					public void onSuccess(WrapperBean<GoodsBean> wrapperBean) {
						view.showGoods(wrapperBean.data);
					}

					@Override
					public void onApiError(ApiException e) {
						super.onApiError(e);
						view.showError(e.getCode(), e.getDisplayMessage());
					}

					@Override
					public void onRequestEnd() {

					}
				});
	}
}
