/*
 * Registration request body filled through setters with account, password, registration type and
 * SMS code, all strings. Any setter that is left uncalled leaves its field null.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 注册请求体
 */
public class ReqRegisterBody {
    /**
     * 账号
     */
    private String userName;

    /**
     * 密码
     */
    private String pwd;

    /**
     * 注册类型
     */
    private String loginType;

    /**
     * 验证码
     */
    private String code;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
