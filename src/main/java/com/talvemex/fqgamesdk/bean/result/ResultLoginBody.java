/*
 * Login reply holding uid, token, bound phone and pwd, all strings that Gson fills; a field
 * missing from the response stays null.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 登录结果
 */
public class ResultLoginBody {
    /**
     * 用户ID
     */
    private String uid;

    /**
     * token
     */
    private String token;

    /**
     * 绑定的手机号
     */
    private String phone;

    /**
     * 密码
     */
    private String pwd;

    public String getUid() {
        return this.uid;
    }

    public String getToken() {
        return this.token;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPwd() {
        return this.pwd;
    }
}
