/*
 * Fetches a Qiniu upload token for a chosen storage bucket and hands it to the view. The two
 * public methods each set the bucket parameter and then call requestToken. requestToken sends the
 * base request's parameters on an IO thread. It then delivers either the token or the error code
 * and message on the main thread.
 */
package com.ellevio.www.android.qiniu;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.qiniu.QiNiuTokenBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 七牛上传凭证请求
 */

public class QiniuPresenter extends ApiRequest<QiniuView>{
	public QiniuPresenter(Context context, QiniuView view) {
		super(context, view);
		putApiInfo("Qiniu", "uploadToken");
	}

	/**
	 * 请求七牛上传token
	 */
	private void requestToken() {
		ApiClient.getInstance().uploadToken(buildParams())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorResumeNext(new ErrorResumeFunction<WrapperBean<QiNiuTokenBean>>())
				.subscribe(new ProgressSubscriber<WrapperBean<QiNiuTokenBean>>() {
					@Override
					public void onRequestStart() {

					}

					@Override
					public void onSuccess(WrapperBean<QiNiuTokenBean> wrapperBean) {
						// Only the token string from the returned bean reaches the view.
						view.onTokenReceived(wrapperBean.data.token);
					}

					@Override
					public void onApiError(ApiException e) {
						super.onApiError(e);
						view.onTokenError(e.getCode(), e.getDisplayMessage());
					}

					@Override
					public void onRequestEnd() {

					}
				});

	}

	/**
	 * 请求彩票桶token
	 */
	public void useLotteryBucket() {
		// The bucket is put before requestToken, because requestToken calls buildParams to build
		// the request.
		putParam("bucket", "lottery");
		requestToken();
	}

	/**
	 * 请求对应存储桶的token
	 */
	public void useAppBucket() {
		putParam("bucket", "fengxin");
		requestToken();
	}

}
