/*
 * Init request body holding only the ad id, set once.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 初始化请求体
 */
public class ReqInitBody {
    /**
     * 广告ID
     */
    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
