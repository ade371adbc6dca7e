/*
 * Keeps only the resultStatus entry of the raw payment result map, which is null when that key is
 * absent.
 */
package com.ellevio.www.android.frame.utils.alipay;

import java.util.Map;

/**
 * 支付宝支付结果: reads the pay map's resultStatus.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
