// Stands in for the Alipay SDK's PayTask: no Alipay here, so payV2 answers "6001" (not paid) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class PayTask {
    private static volatile String resultStatus = "6001";
    private static volatile Consumer<String> paidNotice;

    public PayTask(Activity activity) {
    }

    // For tests only.
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    // For tests only: Alipay's server notice, given each order answered "9000".
    public static void setPaidNoticeForTest(Consumer<String> notice) {
        paidNotice = notice;
    }

    /**
     * This returns at once and shows no pay page, whereas the SDK's payV2 blocks until the user
     * finishes and must be called off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if ("9000".equals(resultStatus) && paidNotice != null) {
            paidNotice.accept(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "支付未完成");
        return result;
    }
}
