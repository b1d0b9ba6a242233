/*
 * Holds the payment page URL returned by the server.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 网页支付地址
 */
public class ResultGetHeepayWebPayUrlBody {
    /**
     * 支付页面地址
     */
    private String payUrl;

    public String getPayUrl() {
        return this.payUrl;
    }
}
