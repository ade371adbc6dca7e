package com.ellevio.www.android.media.presenter;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.home.VideoBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.media.callback.VideoListCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads video media (type s) from Media / medialist, with 10 items per page.
 */
public class VideoMediaPresenter extends ApiRequest<VideoListCallback> {


    public int page = 1;
    public int pageSize = 10;


    public VideoMediaPresenter(Context context,VideoListCallback view) {
        super(context, view);
        putApiInfo("Media", "medialist");
    }

    private void requestVideoList(){
        putParam("type","s");
        ApiClient.getInstance().getVideoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<VideoBean>>>() {
                    // The start and complete overrides are empty and skip the base handling.
                    @Override
                    public void onStartRequest() {
                    }

                    @Override
                    public void onSuccess(WrapperBean<ListWrapperBean<VideoBean>> listWrapperBeanWrapperBean) {
                        // Arguments are passed by position: page == 1 from the field, then whether
                        // the server's page differs from total_page. For example, page 2 of 5
                        // gives true and page 5 of 5 gives false.
                        view.showVideoList(listWrapperBeanWrapperBean.data.list, page == 1,
                                listWrapperBeanWrapperBean.data.page != listWrapperBeanWrapperBean.data.total_page);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showError(false,e.getCode(),e.getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the items after maxId with the current page size.
     */
    public void loadNextPage(String maxId){
        putParam("page_size",pageSize);
        putParam("max_id",maxId);
        requestVideoList();
    }

    /**
     * Sets page back to 1 and sends page 1 before the request.
     */
    public void refresh(){
        page = 1;
        putParam("page",1);
        putParam("page_size",pageSize);
        requestVideoList();
    }

}
