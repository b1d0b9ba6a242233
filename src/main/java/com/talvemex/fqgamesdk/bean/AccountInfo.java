/*
 * Parcelable holder of one account's login data: ids, credentials, token, login type, bound phone
 * and a timestamp. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. CREATOR rebuilds instances through that constructor.
 */
package com.talvemex.fqgamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
    private String uid;        //创建用户id
    private String account;     //创建用户账号
    private String pwd;          //密码
    private String token;
    private String loginType;   //登录类型
    private String phone;       //绑定手机号
    private long   timestamp;   //时间戳

    public AccountInfo() {
    }

    /**
     * Reads uid, account, pwd, token, loginType, phone, then timestamp as a long. Adding or
     * reordering a field here without the same change in writeToParcel shifts every later value.
     */
    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    /**
     * All-fields constructor that checks no value, so any string may be null.
     */
    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }


    /**
     * Required by Parcelable: Android calls createFromParcel when unmarshalling and newArray for
     * typed arrays.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The token is printed under the label sCurrentToken, not token.
        return "AccountInfo{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", sCurrentToken='" + token + '\'' +
                ", loginType='" + loginType + '\'' +
                ", phone='" + phone + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order; timestamp goes last, as
        // a long.
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }
}
