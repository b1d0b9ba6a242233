/*
 * Holds the three String values of a Heepay initialisation result, namely the merchant id, pay
 * token and order id, each with its own getter and setter; any value not set reads as null.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultHeepayInitBody {
    /**
     * 商户号
     */
    private String agentId;
    /**
     * token
     */
    private String payToken;
    /**
     * 订单号
     */
    private String orderId;

    public String getAgentId() {
        return this.agentId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }
}
