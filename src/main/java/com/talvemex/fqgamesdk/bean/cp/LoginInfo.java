/*
 * Immutable uid and token pair handed to the game after login; both are fixed at construction, and
 * a null passed in stays null.
 */
package com.talvemex.fqgamesdk.bean.cp;

/**
 * 登录结果：回调给游戏的uid和token
 */
public class LoginInfo {
    private final String uid;
    private final String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
