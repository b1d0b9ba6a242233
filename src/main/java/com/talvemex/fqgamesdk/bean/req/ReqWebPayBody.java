/*
 * Web payment order body with the fields of the platform-currency deduction plus account name,
 * order platform, order type and an in-app flag. Every field is a String filled through its own
 * setter, with no getters and no checks. A setter left uncalled leaves its field null, so the
 * caller decides what reaches the server.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 网页支付请求体
 */
public class ReqWebPayBody {
    /**
     * 用户ID
     */
    private String uid;

    /**
     * 账号
     */
    private String userName;

    /**
     * 游戏方订单ID
     */
    private String cpBillNo;

    /**
     * 订单金额
     */
    private String orderAmount;

    /**
     * 服务器ID
     */
    private String serverId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 是否测试计费点
     */
    private String isTest;

    /**
     * 下单平台
     */
    private String orderPlatform;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 游戏方扩展字段
     */
    private String extraInfo;

    /**
     * 商品名称
     */
    private String subject;

    /**
     * 商品简要描述
     */
    private String remark;

    /**
     * 是否APP内支付
     */
    private String isApp;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    /**
     * The amount stays text; this class never parses or checks it.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * A string flag rather than a boolean; its accepted values are not defined here.
     */
    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    /**
     * Free text; nothing here limits it to a fixed set of platforms.
     */
    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A string flag as well, set separately from orderPlatform.
     */
    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }
}
