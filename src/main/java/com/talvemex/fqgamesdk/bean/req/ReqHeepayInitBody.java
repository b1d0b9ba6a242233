/*
 * Holds the fields of a Heepay order-initialisation request as mutable String properties with
 * plain getters and setters and no validation. It has the same order fields as ReqAlipayInitBody
 * but no device identifiers. The two are separate types with no shared parent, so code written for
 * one cannot take the other. Unset fields stay null.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * No constructor is declared, so the default no-argument one creates an instance with every field
 * null.
 */
public class ReqHeepayInitBody {
    /**
     * 订单金额
     */
    private String orderAmount;

    /**
     * 支付类型
     */
    private String payType;

    /**
     * 服务器ID
     */
    private String serverId;

    /**
     * 用户Id
     */
    private String uid;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     *游戏方订单ID
     *
     */
    private String cpBillNo;

    /**
     * 是否测试计费点
     */
    private String isTest;


    /**
     * Ordering platform, the same field name as in ReqAlipayInitBody, stored as unchecked text.
     */
    private String orderPlatform;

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
     * Flag kept as a String rather than a boolean, so nothing normalises its value and null is
     * possible.
     */
    private String isCoin;

    /**
     * 订单类型
     */
    private String orderType;

    public String getCpBillNo() {
        return this.cpBillNo;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getIsCoin() {
        return this.isCoin;
    }

    public String getIsTest() {
        return this.isTest;
    }

    /**
     * Returns the amount text unchanged; conversion to a number, and handling of null, are left to
     * the caller.
     */
    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderPlatform() {
        return this.orderPlatform;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getUid() {
        return this.uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsCoin(String isCoin) {
        this.isCoin = isCoin;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
