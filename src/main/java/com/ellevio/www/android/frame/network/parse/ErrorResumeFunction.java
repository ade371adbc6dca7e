package com.ellevio.www.android.frame.network.parse;

import rx.a_2;
import rx.functions.Func1;

/**
 * Description: 异常代理
 */
public class ErrorResumeFunction<T> implements Func1 {
	/**
	 * Converts any upstream error through ExceptionHandler so subscribers always get a coded
	 * ApiException.
	 */
	public a_2<T> toErrorResult(Throwable throwable) {
		ApiException apiException = ExceptionHandler.toApiException(throwable);
		return a_2.a(apiException);
	}

	@Override
	public Object call(Object o) {
		return toErrorResult((Throwable) o);
	}
}
