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

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
