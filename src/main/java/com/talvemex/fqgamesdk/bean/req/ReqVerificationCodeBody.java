/*
 * Body asking for an SMS code: the phone number goes in userName, and tradeTypeCode names what the
 * code is for.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 获取短信验证码请求体
 */
public class ReqVerificationCodeBody {
    /**
     * 手机号
     */
    private String userName;

    /**
     * 验证码类型
     */
    private String tradeTypeCode;

    public ReqVerificationCodeBody(String userName, String tradeTypeCode) {
        this.userName = userName;
        this.tradeTypeCode = tradeTypeCode;
    }
}
