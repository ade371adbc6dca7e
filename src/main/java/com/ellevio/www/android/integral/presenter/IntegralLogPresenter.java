/*
 * Loads the score log for the current uid from the User scoreLogList API and passes it to an
 * IntegralListView. refresh resets to the first page with a page size of 15 and calls
 * requestScoreLog. When SeqIdUtils has no uid, requestScoreLog sends nothing and shows the empty
 * state. setTypeParam stores the type as a parameter, so call it before refresh if the request is
 * to carry that type. Responses are handled on the Android main thread, and API errors also end in
 * the empty state.
 */
package com.ellevio.www.android.integral.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.integral.view.IntegralListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralLogPresenter extends ApiRequest<IntegralListView> {
    /**
     * Page counter. Only refresh sets it in this class, and it decides whether the progress dialog
     * appears.
     */
    int page = 1;
    int pageSize = 15;

    public IntegralLogPresenter(Context context, IntegralListView view) {
        super(context, view);
        putApiInfo("User","scoreLogList");
    }

    private void requestScoreLog() {
        // With no uid, no request is made and the view goes straight to its empty state.
        if (TextUtils.isEmpty(SeqIdUtils.getUid())){
            view.showEmpty();
        }else {
            putParam("uid", SeqIdUtils.getUid());
            ApiClient.getInstance().getIntegralList(buildParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResumeFunction<>())
                    .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<IntegralListBean>>>() {
                        @Override
                        public void onStartRequest() {
                            // only the first page shows the progress dialog
                            if (page == 1){
                                super.showProgress(IntegralLogPresenter.this.context,"",true);
                            }
                        }

                        @Override
                        public void onSuccess(WrapperBean<ListWrapperBean<IntegralListBean>> listWrapperBeanWrapperBean) {
                            // The second argument is true when the server returned page 1. The
                            // third is true while the server's page is below total_page: page 1 of
                            // 3 gives true, and 3 of 3 gives false.
                            view.showIntegralList(listWrapperBeanWrapperBean.data.list,listWrapperBeanWrapperBean.data.page == 1, listWrapperBeanWrapperBean.data.page < listWrapperBeanWrapperBean.data.total_page);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            super.onApiError(e);
                            // After the base error handling runs, the list falls back to the empty
                            // state.
                            view.showEmpty();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        }
    }

    public void setTypeParam(int typeParam){
        putParam("type",typeParam);
    }

    public void refresh(){
        page = 1;
        putParam("page",1);
        // page_size comes from pageSize, so each refresh asks for 15 entries.
        putParam("page_size",pageSize);
        requestScoreLog();
    }
}
