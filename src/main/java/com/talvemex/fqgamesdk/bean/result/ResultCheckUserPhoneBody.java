/*
 * The status arrives as text, so compare it with "true" as a string, not as a boolean.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 查询手机号结果
 */
public class ResultCheckUserPhoneBody {
    /**
     * "true"：手机号未注册，可注册
     */
    private String status;

    public String getStatus() {
        return this.status;
    }
}
