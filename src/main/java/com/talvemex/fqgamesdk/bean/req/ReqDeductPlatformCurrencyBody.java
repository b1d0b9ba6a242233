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

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
