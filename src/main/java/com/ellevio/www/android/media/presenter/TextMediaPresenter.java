/*
 * Pages through text media from the Media medialist API, sending type w, for a TextListCallback.
 * refresh clears max_id and resets page to 1, while loadNextPage increments page and sends the
 * given id as max_id. Each result reaches the view with the local page counter. Unlike the image
 * presenter, no status filter is set, and none of the subscriber hooks call their base versions.
 */
package com.ellevio.www.android.media.presenter;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.media.callback.TextListCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TextMediaPresenter extends ApiRequest<TextListCallback> {


    /**
     * Local counter that is 1 after refresh and goes up with each loadNextPage. It is passed to
     * the view with every result.
     */
    public int page = 1;
    public int pageSize = 10;


    public TextMediaPresenter(Context context,TextListCallback view) {
        super(context, view);
        putApiInfo("Media", "medialist");
    }

    private void requestTextList(){
        putParam("type","w");
        ApiClient.getInstance().getTextList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<TextBean>>>() {
                    @Override
                    public void onStartRequest() {
                    }

                    @Override
                    public void onSuccess(WrapperBean<ListWrapperBean<TextBean>> listWrapperBeanWrapperBean) {
                        // More is left to load while the server's page is below its total_page, and
                        // page is 1 after refresh.
                        view.showTextList(listWrapperBeanWrapperBean.data.list, page,
                                listWrapperBeanWrapperBean.data.page < listWrapperBeanWrapperBean.data.total_page);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // isRefresh is false in every case, and the base error handling is not
                        // run.
                        view.showError(false,e.getCode(),e.getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the items after maxId with the current page size, as the next page.
     */
    public void loadNextPage(String maxId){
        page++;
        putParam("page_size",pageSize);
        putParam("max_id",maxId);
        requestTextList();
    }

    public void refresh(){
        page = 1;
        // Removing the cursor so a refresh is not limited to items after the last id loaded.
        params.remove("max_id");
        putParam("page",1);
        putParam("page_size",pageSize);
        requestTextList();
    }

}
