/*
 * Request body carrying the uid whose balance is queried, set once and with no getter.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 查询平台币余额请求体
 */
public class ReqGetPlatformBalanceBody {
    /**
     * 用户ID
     */
    private String uid;

    public ReqGetPlatformBalanceBody(String uid) {
        this.uid = uid;
    }
}
