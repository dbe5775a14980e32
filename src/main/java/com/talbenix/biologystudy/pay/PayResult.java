/*
 * Copies three keys out of a payment result map once, at construction. A key missing from the map
 * leaves its field null, and later changes to the map are not seen.
 */
package com.talbenix.biologystudy.pay;

import java.util.Map;

/**
 * Alipay payV2 result: resultStatus ("9000" is success), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
