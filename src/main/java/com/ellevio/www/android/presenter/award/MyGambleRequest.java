/*
 * Fetches the current user's gambles and passes the list to AwardInfoCallback, or reports an error
 * code and message. With no uid it reports -1 and sends nothing. Otherwise the call runs on the io
 * scheduler, is observed on the main thread, and its errors pass through ErrorResumeFunction to
 * onApiError. refresh is the public entry point and simply runs fetchList again.
 */
package com.ellevio.www.android.presenter.award;

import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.award.callback.AwardInfoCallback;

public class MyGambleRequest extends ApiRequest<AwardInfoCallback> {
    public int pageIndex = 0;
    public int pageSize = 10;

    public MyGambleRequest(Context context, AwardInfoCallback awardInfoCallback) {
        super(context, awardInfoCallback);
        putApiInfo("Gamble", "mygamble");
    }

    private void fetchList() {
        // TextUtils.isEmpty is true for both null and "", so either case reports code -1 with an
        // empty message and skips the request.
        if (TextUtils.isEmpty(SeqIdUtils.getUid())) {
            view.showError(-1,"");
        } else {
            putParam("uid", SeqIdUtils.getUid());
            ApiClient.getInstance().myGambles(buildParams())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResumeFunction<>())
                    .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<AwardInfoBean>>>() {
                        // Overridden with no super call, so ProgressSubscriber's start handling
                        // does not run for this request.
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onNext(WrapperBean<ListWrapperBean<AwardInfoBean>> result) {
                            view.showAwardInfoList(result.data.list);
                        }

                        @Override
                        public void onApiError(ApiException apiException) {
                            // super is not called, so only the view handles the error, using the
                            // code and display message from the ApiException.
                            view.showError(apiException.getCode(), apiException.getDisplayMessage());
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }

    /**
     * Each refresh repeats the same request with the uid read again at that moment.
     */
    public void refresh() {
        fetchList();
    }
}
