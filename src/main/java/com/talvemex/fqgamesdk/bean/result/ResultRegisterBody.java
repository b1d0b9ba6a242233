/*
 * Holds a registration result, made up of a uid, user name, token, password and a boolean register
 * flag, with plain accessors and a toString that prints every field.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultRegisterBody {
    private String uid;
    private String userName;
    private String token;
    private String pwd;
    /**
     * A primitive boolean, so it defaults to false rather than null when never set.
     */
    private boolean register;

    public String getPwd() {
        return this.pwd;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isRegister() {
        return this.register;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Labels the token as sCurrentToken and quotes the register flag, so this text does not
        // match the field names; pwd is printed as stored.
        return "ResultRegisterBody{uid='" + this.uid + '\'' + ", userName='" + this.userName + '\'' + ", sCurrentToken='" + this.token + '\'' + ", pwd='" + this.pwd + '\'' + ", isRegister='" + this.register + '\'' + '}';
    }
}
