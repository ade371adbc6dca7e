/*
 * Fetches version information from the App getVersion API and hands it to a VersionCallback.
 * loadVersion adds apptype 1 to the parameters, runs the request on an IO thread and handles the
 * result on the Android main thread. Errors pass through ErrorResumeFunction before reaching
 * onApiError.
 */
package com.ellevio.www.android.version.presenter;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.common.VersionBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.version.callback.VersionCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionPresenter extends ApiRequest<VersionCallback> {

    public VersionPresenter(Context context, VersionCallback view) {
        super(context, view);
        putApiInfo("App","getVersion");
    }

    public void loadVersion() {
        putParam("apptype",1);
        ApiClient.getInstance().getVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<VersionBean>>() {
                    // Keeps the base start behaviour, unlike the media list presenters that leave
                    // this hook empty.
                    @Override
                    public void onStartRequest() {
                        super.onStartRequest();
                    }

                    @Override
                    public void onSuccess(WrapperBean<VersionBean> versionBeanWrapperBean) {
                            // Only the data payload goes to the view, and the wrapper around it is
                            // dropped.
                            view.showVersion(versionBeanWrapperBean.data);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Calls onError without passing the code or message and without the base
                        // error handler, so any message shown is up to the view.
                        view.onError();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


}
