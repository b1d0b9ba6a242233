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

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTradeTypeCode() {
        return this.tradeTypeCode;
    }

    public void setTradeTypeCode(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }
}
