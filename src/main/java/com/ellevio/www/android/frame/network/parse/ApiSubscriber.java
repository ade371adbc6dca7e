/*
 * Sends every RxJava error to onApiError: an ApiException passes through as it is, and any other
 * throwable is wrapped with code -1, so subclasses handle one error type.
 */
package com.ellevio.www.android.frame.network.parse;

public abstract class ApiSubscriber<T> extends rx.Subscriber<T>{
    @Override
    public void onError(Throwable e) {
        if(e instanceof ApiException){
            onApiError((ApiException) e);
        }else{
            onApiError(new ApiException(e,-1));
        }
    }
    protected abstract void onApiError(ApiException e);
}
