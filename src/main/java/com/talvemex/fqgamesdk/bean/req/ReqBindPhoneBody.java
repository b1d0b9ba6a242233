/*
 * Request body for binding a phone, carrying the account, phone number and SMS code, all set once
 * in the constructor. It has no getters, so the fields are seen only by reflection-based JSON
 * serialization.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 绑定手机请求体
 */
public class ReqBindPhoneBody {
    /**
     * 账号
     */
    private String userName;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 验证码
     */
    private String code;

    public ReqBindPhoneBody(String userName, String phone, String code) {
        this.userName = userName;
        this.phone = phone;
        this.code = code;
    }
}
