/*
 * Parameters for the floating-ball user centre page: the token and account name, fixed at
 * construction and with no getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 悬浮球用户中心页面参数
 */
public class ReqFloatBallBody {
    /**
     * token
     */
    private String token;

    /**
     * 账号
     */
    private String userName;

    public ReqFloatBallBody(String token, String userName) {
        this.token = token;
        this.userName = userName;
    }
}
