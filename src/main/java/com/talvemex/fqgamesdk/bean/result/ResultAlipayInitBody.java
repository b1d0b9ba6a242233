/*
 * Wraps one String, payParam, which is set and read through a getter and setter pair.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultAlipayInitBody {
    /**
     * 调用支付宝sdk支付接口的参数
     */
    private String payParam;

    public String getPayParam() {
        return this.payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }
}
