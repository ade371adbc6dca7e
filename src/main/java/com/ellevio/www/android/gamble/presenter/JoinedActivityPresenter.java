/*
 * Pages through the activities the current user has joined and feeds each page, or the failure, to
 * a JoinedListView. The constructor sets the Gamble/mygamblejoined endpoint with the uid and a
 * page size of 10. refresh resets to page 1 and loadMore moves on one page, and both then call
 * loadJoinedList. The page field is state shared by these calls and the error path. The request
 * uses a plain Subscriber, so it checks the status itself and shows no progress indicator.
 */
package com.ellevio.www.android.gamble.presenter;

import android.content.Context;

import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.joinActivity.JoinActItemBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.gamble.view.JoinedListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class JoinedActivityPresenter extends ApiRequest<JoinedListView>{
    public int page = 1;
    public int pageSize = 10;

    public JoinedActivityPresenter(Context context, JoinedListView view) {
        super(context, view);
        putApiInfo("Gamble", "mygamblejoined");
        putParam("uid", SeqIdUtils.getUid());
        putParam("page_size",pageSize);
    }

    private void loadJoinedList(){
        // The uid is read again on every load, not only when the presenter is built.
        putParam("uid", SeqIdUtils.getUid());
        ApiClient
                .getInstance()
                .getJoinedList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WrapperBean<ListWrapperBean<JoinActItemBean>>>() {
                    @Override
                    public void onNext(WrapperBean<ListWrapperBean<JoinActItemBean>> listWrapperBeanWrapperBean) {
                        if (listWrapperBeanWrapperBean.status == 200){

                            // More pages exist while the response's page times page_size is below
                            // total_record. Page 2 of size 10 with 25 records gives 20 < 25, so
                            // there are more; page 3 gives 30, so there are none.
                            boolean more = listWrapperBeanWrapperBean.data.page * listWrapperBeanWrapperBean.data.page_size < listWrapperBeanWrapperBean.data.total_record;
                            // The page passed on is the presenter's own counter, not the one in
                            // the response.
                            view.showList(listWrapperBeanWrapperBean.data.list,page,more);
                        }else{
                            view.showError(false,listWrapperBeanWrapperBean.status,listWrapperBeanWrapperBean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps the page back, so the next one asks for it
                        // again. -1 with an empty message marks a failure that carries no server
                        // status.
                        if (page > 1) page--;
                        view.showError(false,-1,"");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void refresh(){
        page = 1;
        putParam("page",1);
        loadJoinedList();
    }

    public void loadMore(){
        // Pre-increment, so the first loadMore after refresh requests page 2. A failure steps it
        // back.
        putParam("page",++page);
        loadJoinedList();
    }
}
