// Stand-in for the Alipay SDK's pay call, which cannot be had here: there is no pay service, so
// every payment answers unpaid (6001, cancelled). Only a test may set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test only: the next payV2 answers with this resultStatus (e.g. "9000"), once. */
    static synchronized void setNextResultForTest(String resultStatus) {
        nextResult = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResult != null ? nextResult : "6001";
            nextResult = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "cancel" : "");
        return result;
    }
}
