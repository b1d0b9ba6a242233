/*
 * Request body with the phone number to look up, set once in the constructor and with no getter.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 查询手机号是否已注册请求体
 */
public class ReqCheckUserPhoneBody {
    /**
     * 手机号
     */
    private String userPhone;

    public ReqCheckUserPhoneBody(String userPhone) {
        this.userPhone = userPhone;
    }
}
