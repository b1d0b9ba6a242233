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

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCpBillNo() {
        return this.cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIsTest() {
        return this.isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getOrderPlatform() {
        return this.orderPlatform;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsApp() {
        return this.isApp;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }
}
