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

/**
 * Loads image media (type t) from Media / medialist, with page starting at 1 and 10 items per
 * page.
 */
public class ImageMediaPresenter extends ApiRequest<ImageListCallback> {

    public int page = 1;
    public int pageSize = 10;

    public ImageMediaPresenter(Context context,ImageListCallback view) {
        super(context, view);
        putApiInfo("Media","medialist");
    }

    /**
     * Sends type t and status 1 along with whatever paging params the caller set before.
     */
    private void requestImageList(){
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
                        // noMore is always true here, and page is always 1 because only refresh
                        // writes the field.
                        view.showImageList(listWrapperBeanWrapperBean.data.list, page, true);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // The first argument is always false, and the code and display message
                        // come from the exception.
                        view.showError(false,e.getCode(),e.getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Requests the items after maxId with the current page size, and the page field is left
     * unchanged.
     */
    public void loadNextPage(String maxId){
        putParam("page_size",pageSize);
        putParam("max_id",maxId);
        requestImageList();
    }
    /**
     * Sets page back to 1 before the request, so the success callback reports page 1.
     */
    public void refresh(){
        page = 1;
        putParam("page",1);
        putParam("page_size",pageSize);
        requestImageList();
    }
}
