/*
 * Token check result carrying the replacement token.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 校验token结果
 */
public class ResultCheckTokenBody {
    /**
     * 新的token
     */
    private String token;

    public String getToken() {
        return this.token;
    }
}
