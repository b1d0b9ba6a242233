/*
 * Login request body filled through setters. For code login, pwd carries the SMS code, and
 * loginType is sent alongside it to mark the kind of login.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 登录请求体
 */
public class ReqLoginBody {
    /**
     * 账号或手机号
     */
    private String userName;

    /**
     * 密码（验证码登录时为验证码）
     */
    private String pwd;

    /**
     * 登录类型
     */
    private String loginType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
