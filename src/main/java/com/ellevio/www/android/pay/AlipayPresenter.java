/*
 * Requests an Alipay payment signature from the server and turns the reply into a signed order
 * string for the view. requestPay puts the payment fields into the base request's parameters,
 * calls the signing endpoint on an IO thread and handles the result on the Android main thread. On
 * success, the returned bean and the caller's total_amount go to buildSignedOrder, which sorts the
 * fields through buildQueryString and appends the signature. The view receives both the bean and
 * that string. On an API error, the view gets the exception's code and display message instead.
 */
package com.ellevio.www.android.pay;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.pay.ALiPayBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.pay.view.AlipayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付宝支付签名请求
 */

public class AlipayPresenter extends ApiRequest<AlipayView>{
    public AlipayPresenter(Context context, AlipayView view) {
        super(context, view);
        putApiInfo("Write", "getAlipaySign");
    }

    /**
     * Builds the order string from these fields, sorted by key and joined as key=value&, then
     * appends sign= with the server's signature. charset, method, sign_type, timestamp and version
     * come from the server response, total_amount is the amount sent to be signed; the other
     * values are literals here.
     */
    private String buildSignedOrder(ALiPayBean pay, String total_amount) {
        StringBuilder orderParam = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "YOUR_ALIPAY_APP_ID");
        params.put("body", "test");
        params.put("charset", pay.charset);
        params.put("method", pay.method);
        params.put("notify_url", "http://www.shop.example:86/notify");
        params.put("out_trade_no", pay.out_trade_no);
        params.put("product_code", "QUICK_MSECURITY_PAY");
        params.put("seller_id", "YOUR_ALIPAY_SELLER_ID");
        params.put("sign_type", pay.sign_type);
        params.put("subject", "示例应用-神奇商店");
        params.put("timeout_express", "1d");
        params.put("timestamp", pay.timestamp);
        params.put("total_amount", total_amount);
        params.put("version", pay.version);
        orderParam.append(buildQueryString(params));
        orderParam.append("sign=").append(pay.sign);
        return orderParam.toString();
    }

    /**
     *
     * 方法描述：将Map拼接成queryString，以&分割，以字典顺序排序
     */
    public static String buildQueryString(Map<String, Object> params){
        // Every pair, the last one included, ends with &, so {b=2, a=1} gives "a=1&b=2&" and an
        // empty map gives an empty string. buildSignedOrder relies on that trailing & to append
        // sign= directly.
        StringBuilder queryString = new StringBuilder();

        List<Map.Entry<String,Object>> entries = new ArrayList<Map.Entry<String,Object>>(params.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String,Object>>(){
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                // Keys compare with String.compareTo, by UTF-16 code units, so uppercase letters
                // sort before lowercase and "app_id" comes before "body".
                return o1.getKey().toString().compareTo(o2.getKey());
            }

        });


        for(int i=0; i<entries.size(); i++) {

            Map.Entry<String, Object> entry = entries.get(i);

            Object value = entry.getValue();
            // Values are added by string concatenation with no URL encoding, so a null value is
            // written as the text null.
            queryString.append(entry.getKey() + "=" + value + "&");
        }
        return queryString.toString();
    }

    public void requestPay(String out_trade_no, final String total_amount) {
        // buildSignedOrder uses the timestamp returned by the server, not this local one, together
        // with the server's charset, method, sign_type and version.
        putParam("timestamp", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        putParam("charset", "utf-8");
        putParam("method", "alipay.trade.app.pay");
        putParam("sign_type", "RSA2");
        putParam("version", "1.0");
        putParam("timeout_express", "1d");
        putParam("product_code", "QUICK_MSECURITY_PAY");
        putParam("total_amount", total_amount);
        putParam("subject", "示例应用-神奇商店");
        putParam("body", "test");
        putParam("out_trade_no", out_trade_no);

        // subscribeOn runs the network call on an IO thread, and observeOn delivers the callbacks
        // on the Android main thread, where the view is updated.
        ApiClient.getInstance().getAlipaySign(buildParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<WrapperBean<ALiPayBean>>())
                .subscribe(new ProgressSubscriber<WrapperBean<ALiPayBean>>() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onSuccess(WrapperBean<ALiPayBean> wrapperBean) {
                        // total_amount is the caller's argument, captured by this anonymous
                        // callback, which is why the parameter is declared final.
                        view.onPaySign(wrapperBean.data, buildSignedOrder(wrapperBean.data, total_amount));
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.onPayError(e.getCode(), e.getDisplayMessage());
                    }

                    @Override
                    public void onRequestEnd() {

                    }
                });

    }
}
