package com.talvemex.fqgamesdk.bean.result;

/**
 * 登录结果
 */
public class ResultLoginBody {
    /**
     * 用户ID
     */
    private String uid;

    /**
     * token
     */
    private String token;

    /**
     * 绑定的手机号
     */
    private String phone;

    /**
     * 密码
     */
    private String pwd;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
