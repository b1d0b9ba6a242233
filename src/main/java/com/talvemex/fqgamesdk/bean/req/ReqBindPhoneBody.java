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

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
