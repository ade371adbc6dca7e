/*
 * Sends the request that adds gamble codes for an activity and the current uid, then tells the
 * AwardCallback whether it worked. The call is made on the io scheduler and its result handled on
 * the main thread. Errors pass through ErrorResumeFunction to the ProgressSubscriber, whose
 * onApiError reports the failure. The Gamble/addgamblecode api info is put once in the
 * constructor, and every addGambleCode call overwrites the same three call keys in the shared map,
 * so one instance can be reused.
 */
package com.ellevio.www.android.presenter.award;

import android.content.Context;

import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.award.callback.AwardCallback;

public class GambleAddCodeRequest extends ApiRequest<AwardCallback> {

    public GambleAddCodeRequest(Context context, AwardCallback view) {
        super(context, view);
        // Put once here; each later call reuses these three keys from the shared map.
        putApiInfo("Gamble", "addgamblecode");
    }

    public void addGambleCode(String activity_id, int gamblecode_num) {
        putParam("activity_id", activity_id);
        // The uid is read at call time, so it reflects the user signed in when the request is
        // sent.
        putParam("uid", SeqIdUtils.getUid());
        putParam("gamblecode_num", gamblecode_num);
        ApiClient.getInstance().getActAwardList(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<ActAwardBean>>>() {
                    @Override
                    public void onStart() {
                        // Defers to ProgressSubscriber's own start handling, unlike
                        // MyGambleRequest, which overrides it with nothing.
                        super.onStart();
                    }

                    @Override
                    public void onNext(WrapperBean<ListWrapperBean<ActAwardBean>> t) {
                        // A successful result only calls onCodesAdded, and the returned list is
                        // not passed on.
                        view.onCodesAdded();
                    }

                    @Override
                    public void onApiError(ApiException apiException) {
                        // super runs first, then onAddCodesFailed is called on the view.
                        super.onApiError(apiException);
                        view.onAddCodesFailed();
                    }

                    @Override
                    public void onCompleted() {
                        // Completion needs no view call here; only onNext or onApiError reach the
                        // view.
                        super.onCompleted();
                    }
                });
    }
}
