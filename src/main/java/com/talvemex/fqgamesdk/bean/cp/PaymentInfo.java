/*
 * Parcelable description of one purchase order: amount, product subject and description, the
 * player's role, party and server, the bill number, uid and extra data. The Parcel constructor and
 * writeToParcel move the thirteen string fields in one fixed order, so they must be edited
 * together. CREATOR rebuilds instances from a Parcel.
 */
package com.talvemex.fqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * Description : 支付信息bean (Cp SDK)，需要序列化<br>
 */
public class PaymentInfo implements Parcelable {

    /**
     * The amount is kept as a string and passed through unchanged; nothing here parses or checks
     * it.
     */
    private String orderAmount;     //下单金额
    /**
     * Each new instance fills subject from the "default_subject" string resource, looked up
     * through AppUtils. A payment therefore has a product name unless setSubject replaces it.
     */
    private String subject = AppUtils.getStringById(AppUtils.getResourceId("default_subject", "string"));         //商品名称
    private String roleName;        //角色名称
    private String cpBillNo;        //账单号码
    private String uid;
    private String serverId;        //服务器Id
    private String extraInfo;

    private String remark;          //商品描述

    private String roleLevel;       //玩家等级
    private String roleId;
    private String partyName;       //帮派
    private String serverName;      //服务器名称

    private String tdAppId;

    /**
     * No-argument constructor; only subject gets a value, and every other field stays null until
     * set.
     */
    public PaymentInfo() {
    }

    /**
     * Field initializers run before this body, so the default subject lookup still happens. The
     * parceled value then overwrites it, and that value may be null.
     */
    protected PaymentInfo(Parcel in) {
        orderAmount = in.readString();
        subject = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
        partyName = in.readString();
        serverName = in.readString();
        tdAppId = in.readString();
    }

    /**
     * Used by Android to unmarshal: createFromParcel defers to the Parcel constructor, and
     * newArray makes a typed array.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSubject() {
        return subject;
    }

    public String getTdAppId() {
        return tdAppId;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Replaces the resource default set at construction; null is stored as given.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTdAppId(String tdAppId) {
        this.tdAppId = tdAppId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor, from orderAmount first to tdAppId last; a mismatch
        // assigns values to the wrong fields when the Parcel is read.
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(extraInfo);
        dest.writeString(remark);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(partyName);
        dest.writeString(serverName);
        dest.writeString(tdAppId);
    }
}
