// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: pay answers unpaid (resultStatus 4000), or 4001 for an
// empty order, unless a test's own setNextResultStatus set the next answer ("9000" paid, "6001" cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    private static volatile String nextResultStatus = "4000";

    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Unlike the real SDK, no payment takes place: the status is preset and resets after each
        // call.
        String status = TextUtils.isEmpty(orderInfo) ? "4001" : nextResultStatus;
        nextResultStatus = "4000";
        return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
