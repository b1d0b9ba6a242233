/*
 * Holds the fields of an Alipay order-initialisation request as mutable String properties, each
 * read and written through a plain getter and setter pair with no validation or conversion. A
 * caller fills an instance through the setters field by field, and any field never set stays null.
 * It shares every order field name with ReqHeepayInitBody and adds three device identifiers.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Every property, including the amount and the test and coin flags, is a String, so the class does
 * no parsing or range checks, and an empty or malformed value is passed on exactly as given.
 */
public class ReqAlipayInitBody {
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
     * 用户ID
     */
    private String uid;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 游戏方订单ID
     */
    private String cpBillNo;

    /**
     * 是否测试计费点
     */
    private String isTest;

    /**
     * 下单平台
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
     * Unlike ReqHeepayInitBody, this body also carries the device fields androidid, mac and tdid.
     */
    private String isCoin;
    /**
     * The device identifiers have no default, so they remain null unless their setters are called.
     */
    private String androidid;
    private String mac;
    private String tdid;
    /**
     * 订单类型
     */
    private String orderType;

    public String getAndroidid() {
        return this.androidid;
    }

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

    public String getMac() {
        return this.mac;
    }

    /**
     * Returns the amount text exactly as stored; a caller needing a number must parse it itself
     * and handle null or non-numeric text.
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

    public String getTdid() {
        return this.tdid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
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

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Stores the reference without trimming or checking, so a later call simply replaces the
     * earlier value.
     */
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

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
