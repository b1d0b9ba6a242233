/*
 * Request body for paying an order with platform currency. Every field is a String filled through
 * its own setter, with no getters and no validation. A setter that is never called leaves its
 * field null, so the caller must set each field the server expects.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 平台币扣款请求体
 */
public class ReqDeductPlatformCurrencyBody {
    /**
     * 用户ID
     */
    private String uid;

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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setOrderAmount(String orderAmount) {
        // The amount is kept as text; no numeric format or range is checked.
        this.orderAmount = orderAmount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * A string flag rather than a boolean; this class does not define its accepted values.
     */
    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    /**
     * Passed through as given, for the game's own use.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
