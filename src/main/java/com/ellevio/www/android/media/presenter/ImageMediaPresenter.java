/*
 * Pages through image media from the Media medialist API for an ImageListCallback. refresh clears
 * the max_id cursor and resets page to 1. loadNextPage increments page and sets max_id to the id
 * it is given. Both go through requestImageList, which adds type t and status 1 to the shared
 * parameters before sending. Results and errors are handled on the main thread, and the page
 * number given to the view is this local counter.
 */
package com.ellevio.www.android.media.presenter;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.media.callback.ImageListCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageMediaPresenter extends ApiRequest<ImageListCallback> {

    /**
     * Local page counter reported to the view. loadNextPage moves forward through max_id and does
     * not put this value into the page parameter.
     */
    public int page = 1;
    public int pageSize = 10;

    public ImageMediaPresenter(Context context,ImageListCallback view) {
        super(context, view);
        putApiInfo("Media","medialist");
    }

    private void requestImageList(){
        // Set on every request, so these filters are present whichever of refresh or loadNextPage
        // started it.
        putParam("type", "t");
        putParam("status",1);
        ApiClient.getInstance().getImageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<ImageBean>>>() {
                    @Override
                    public void onStartRequest() {
                        super.onStartRequest();
                    }

                    @Override
                    public void onSuccess(WrapperBean<ListWrapperBean<ImageBean>> listWrapperBeanWrapperBean) {
                        super.onSuccess(listWrapperBeanWrapperBean);
                        // More is left to load while the server's page is below its total_page: page 1
                        // of 2 gives true and page 2 of 2 false. page is 1 after refresh and counts
                        // up with each next page.
                        view.showImageList(listWrapperBeanWrapperBean.data.list, page,
                                listWrapperBeanWrapperBean.data.page < listWrapperBeanWrapperBean.data.total_page);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // Errors always go to the view with isRefresh false, even when refresh
                        // started the request.
                        view.showError(false,e.getCode(),e.getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Requests the items after maxId with the current page size, as the next page.
     */
    public void loadNextPage(String maxId){
        // For example, the first call after refresh moves page from 1 to 2, and the view then
        // receives 2 with the results.
        page++;
        putParam("page_size",pageSize);
        putParam("max_id",maxId);
        requestImageList();
    }
    public void refresh(){
        page = 1;
        // Dropping the cursor means a refresh is no longer limited to items after the last id
        // loaded.
        params.remove("max_id");
        putParam("page",1);
        putParam("page_size",pageSize);
        requestImageList();
    }
}
