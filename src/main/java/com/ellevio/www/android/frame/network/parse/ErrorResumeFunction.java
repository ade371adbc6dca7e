/*
 * Turns an upstream throwable into an error Observable that carries the ApiException built by
 * ExceptionHandler, so it can serve as an error-resume function.
 */
package com.ellevio.www.android.frame.network.parse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: 异常代理
 */
public class ErrorResumeFunction<T> implements Func1 {
	public Observable<T> toErrorResult(Throwable throwable) {
		return Observable.error(ExceptionHandler.toApiException(throwable));
	}

	@Override
	public Object call(Object o) {
		return toErrorResult((Throwable) o);
	}
}
