/*
 * Request body with the token to check, fixed at construction and with no getter.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 校验token请求体
 */
public class ReqCheckTokenBody {
    /**
     * token
     */
    private String token;

    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}
