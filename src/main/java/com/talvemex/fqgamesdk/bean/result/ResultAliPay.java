/*
 * Wraps the map returned by the Alipay call and keeps only its resultStatus entry. A null map or a
 * missing key leaves the status null.
 */
package com.talvemex.fqgamesdk.bean.result;

import java.util.Map;

/**
 * 支付宝支付结果，由支付接口返回的键值对构造
 */
public class ResultAliPay {
    /**
     * 状态码，"9000" 为支付成功
     */
    private String resultStatus;

    public ResultAliPay(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return this.resultStatus;
    }
}
