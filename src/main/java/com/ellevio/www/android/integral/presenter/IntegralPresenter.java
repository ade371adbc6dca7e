/*
 * Reports a score change for the current uid through the User scoreChange API, then tells an
 * IntegralCountCallback which exchange went through. submitExchange turns an exchange type into a
 * score amount and a fixed remark, stores them as parameters and calls submitScoreChange.
 * submitScoreChange sends nothing when there is no uid. For type 4 the remark includes the step
 * count, so setSteps has to run before submitExchange. On success the view receives the stored
 * exchangeType, and API errors produce no callback.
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
import com.ellevio.www.android.integral.view.IntegralCountCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralPresenter extends ApiRequest<IntegralCountCallback> {
    /**
     * Step count used only in the type 4 remark. It stays 0 until setSteps is called.
     */
    private int steps;
    /**
     * Kept so the success callback can report which exchange was submitted.
     */
    private int exchangeType;

    public IntegralPresenter(Context context, IntegralCountCallback view) {
        super(context, view);
        putApiInfo("User","scoreChange");
    }

    private void submitScoreChange(){
        if (!TextUtils.isEmpty(SeqIdUtils.getUid())){
            putParam("uid", SeqIdUtils.getUid());
            ApiClient.getInstance().getIntegralList(buildParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResumeFunction<>())
                    .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<IntegralListBean>>>() {
                        @Override
                        public void onStartRequest() {

                        }

                        @Override
                        public void onSuccess(WrapperBean<ListWrapperBean<IntegralListBean>> listWrapperBeanWrapperBean) {
                            // Reads the field at response time, so a second submitExchange call
                            // made before this response arrives changes the type reported here.
                            view.updateCount(exchangeType);

                        }

                        @Override
                        public void onApiError(ApiException e) {

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        }
    }

    public void setTypeParam(int typeParam) {
        putParam("type", typeParam);
    }

    public void submitExchange(int exchangeType) {
        this.exchangeType = exchangeType;
        // These defaults stand for any type not matched below: 0 points and an empty remark.
        int score_exchange = 0;
        String remark = "";
        // Type 1 gives 1 point, type 2 gives 5 and type 3 gives 10. Type 4 keeps 0 points and
        // builds its remark from steps, so setSteps(3000) puts 3000 into the text.
        switch (exchangeType){
            case 1:
                score_exchange = 1;
                remark = "欢迎来到示例乐园。";
                break;
            case 2:
                score_exchange = 5;
                remark = "分享是一件快乐的事情。";
                break;
            case 3:
                score_exchange = 10;
                remark = "幸运大抽奖，看看我的运气。";
                break;
            case 4:
                remark = "走了"+steps+"步,继续保持健康的生活方式。";
                break;
            default:
                break;
        }
        // type_biz carries the exchange type itself; for example, submitExchange(2) sends type_biz
        // 2 with score_exchange 5.
        putParam("type_biz",exchangeType);
        putParam("score_exchange",score_exchange);
        putParam("remark",remark);

        submitScoreChange();
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
