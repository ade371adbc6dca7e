package com.ellevio.www.android.frame.network.parse;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.frame.utils.ToastUtils;

public class ProgressSubscriber<T> extends ApiSubscriber<T> {
	/**
	 * Each subscriber has its own dialog, built on its first showProgress with that context and
	 * message, and dismissed when its own request ends.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onApiError(ApiException e) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// The field is nulled after dismiss, so the next showProgress builds a fresh dialog
			// for the current context.
			progressDialog = null;
		}
		if (!TextUtils.isEmpty(e.getDisplayMessage())) {
			// 提示错误信息
			ToastUtils.show(e.getDisplayMessage());
		}
	}

	/**
	 * Hands the result to onSuccess; results are dropped unless onSuccess or onNext is overridden.
	 */
	@Override
	public void onNext(T t) {
		onSuccess(t);
	}

	public void onSuccess(T t) {
	}

	public void onStartRequest() {
	}

	public void onRequestStart() {
	}

	public void onComplete() {
	}

	public void onRequestEnd() {
	}

	public void showProgress(Context context, String message, boolean isShowDialog) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			if (!TextUtils.isEmpty(message)) {
				progressDialog.setMessage(message);
			} else {
				progressDialog.setMessage("数据加载中...");
			}
		}
		if (progressDialog != null && isShowDialog) {
			progressDialog.show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		onStartRequest();
		onRequestStart();
	}

	@Override
	public void onCompleted() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		onComplete();
		onRequestEnd();
	}
}
