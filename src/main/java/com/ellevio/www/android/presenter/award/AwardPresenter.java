/*
 * Each public call fills request params through the ApiRequest base class and sends them with
 * ApiClient. The work runs on the io scheduler and is observed on the main thread. putAwardParams
 * holds the fields shared by create and modify, and modifyAward adds the activity's identifiers.
 * The onApiError overrides run the base subscriber's handling first, then pass the ApiException's
 * code and display message to the view. deletePrizes only stores a param, so it must be called
 * before modifyAward for the ids to go out with that request.
 */
package com.ellevio.www.android.presenter.award;

import android.content.Context;
import android.text.TextUtils;

import com.ellevio.www.android.award.callback.AwardStatusCallback;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.ActivityCreateBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.presenter.ApiRequest;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Creates or modifies a lottery activity with its prizes; removed prizes go out with the modify.
 * Create answers through onCreateSuccess / onCreateFailure, modify through onModifySuccess / onModifyFailure.
 */
public class AwardPresenter extends ApiRequest<AwardStatusCallback> {

    public AwardPresenter(Context context, AwardStatusCallback view) {
        super(context, view);
    }

    /**
     * prizes is a raw List that is sent as one JSON string under prize_list; needCode goes out as
     * 1 or 0.
     */
    private void putAwardParams(String method, int gamble_times_limit, int win_percent, boolean needCode,
                                String start_time, String end_time, String qrcode_img_url, List prizes) {
        putApiInfo("Gamble", method);
        // The uid is sent only when one is stored; without it, a create can come back with a newly
        // made account, which onNext then saves.
        if (!TextUtils.isEmpty(SeqIdUtils.getUid()))
            putParam("uid", SeqIdUtils.getUid());
        putParam("gamble_times_limit", gamble_times_limit);
        putParam("win_percent", win_percent);
        putParam("is_needcode", needCode ? "1" : "0");
        putParam("start_time", start_time);
        putParam("end_time", end_time);
        putParam("qrcode_img_url", qrcode_img_url);
        putParam("prize_list", gson.toJson(prizes));
    }

    public void createAward(int gamble_times_limit, int win_percent, boolean needCode, String start_time,
                            String end_time, String qrcode_img_url, List prizes) {
        putAwardParams("creategamble", gamble_times_limit, win_percent, needCode, start_time, end_time, qrcode_img_url, prizes);
        ApiClient.getInstance().createAward(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ActivityCreateBean>>() {
                    @Override
                    public void onNext(WrapperBean<ActivityCreateBean> t) {
                        // Created without a stored uid: the server made an account, saved here so
                        // the list of my lotteries finds it.
                        if (TextUtils.isEmpty(SeqIdUtils.getUid()) && t.data != null && !TextUtils.isEmpty(t.data.uid)) {
                            UserInfoBean infoBean = new UserInfoBean();
                            infoBean.account_no = t.data.account_no;
                            infoBean.uid = t.data.uid;
                            SeqIdUtils.saveUserInfo(infoBean);
                        }
                        // onCreateSuccess is called whether or not user info was saved.
                        view.onCreateSuccess();
                    }

                    @Override
                    public void onApiError(ApiException apiException) {
                        super.onApiError(apiException);
                        // The code and message come from the ApiException; getDisplayMessage
                        // returns null unless a message was set on it.
                        view.onCreateFailure(false, apiException.getCode(), apiException.getDisplayMessage());
                    }
                });
    }

    /**
     * The ids of the original prizes the user removed go out with the next modifyAward.
     */
    public void deletePrizes(List<String> prizeIds) {
        // Stored as a JSON array string; it must come before modifyAward, whose buildParams sends
        // it with the other params.
        putParam("prize_id_del", gson.toJson(prizeIds));
    }

    public void modifyAward(String activity_no, String id, int gamble_times_limit, int win_percent, boolean needCode,
                            String start_time, String end_time, String qrcode_img_url, List prizes) {
        // Uses the same shared fields as create, but with method modifygamble; activity_no and id
        // identify the activity to change.
        putAwardParams("modifygamble", gamble_times_limit, win_percent, needCode, start_time, end_time, qrcode_img_url, prizes);
        putParam("activity_no", activity_no);
        putParam("id", id);
        ApiClient.getInstance().modifyAward(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<Object>>() {
                    @Override
                    public void onNext(WrapperBean<Object> t) {
                        // The reply's data is not used; a success only notifies the view.
                        view.onModifySuccess();
                    }

                    @Override
                    public void onApiError(ApiException apiException) {
                        super.onApiError(apiException);
                        view.onModifyFailure(false, apiException.getCode(), apiException.getDisplayMessage());
                    }
                });
    }
}
