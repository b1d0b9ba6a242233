/*
 * Body for the pre-payment check, holding only the uid.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 支付前检查（实名认证、网页支付）请求体
 */
public class ReqPayCheckBody {
    /**
     * 用户ID
     */
    private String uid;

    public ReqPayCheckBody(String uid) {
        this.uid = uid;
    }
}
