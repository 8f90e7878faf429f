package com.quanetia.zkbiosecurity.campus.view.me.balance.alipay;

import java.util.Map;

/**
 * 支付结果: the map returned by the payment SDK, read by its keys "resultStatus" ("9000" = paid),
 * "result" and "memo". A null map leaves every value null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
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

    @Override
    public String toString() {
        return "resultStatus=" + resultStatus + ", memo=" + memo + ", result=" + result;
    }
}
