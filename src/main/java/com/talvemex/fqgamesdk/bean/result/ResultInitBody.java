/*
 * Holds initialisation result settings as eleven String properties: ad and third-party parameter
 * strings, close and update states with their URLs, an H5 game URL, a float-disable flag, QQ and
 * phone contacts, and server status. The accessors do no parsing, so every state and flag stays
 * text and is null until set.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultInitBody {
    /**
     * The spelling Prams is part of the field and accessor names for both parameter strings, so
     * code that refers to them must use it as written.
     */
    private String adPrams;
    /**
     * closeState and closeUrl are independent Strings; nothing here ties the URL to any particular
     * state value.
     */
    private String closeState;
    private String closeUrl;
    private String h5GameUrl;
    private String isFloatDisable;
    private String linkQq;
    private String linkTel;
    private String serverStatus;
    private String thirdPartyPrams;
    /**
     * updateState and updateUrl, like the close pair, are stored separately, with no check that a
     * URL is present for any state.
     */
    private String updateState;
    private String updateUrl;

    public String getAdPrams() {
        return this.adPrams;
    }

    public String getCloseState() {
        return this.closeState;
    }

    public String getCloseUrl() {
        return this.closeUrl;
    }

    public String getH5GameUrl() {
        return this.h5GameUrl;
    }

    public String getIsFloatDisable() {
        return this.isFloatDisable;
    }

    public String getLinkQq() {
        return this.linkQq;
    }

    public String getLinkTel() {
        return this.linkTel;
    }

    public String getServerStatus() {
        return this.serverStatus;
    }

    public String getThirdPartyPrams() {
        return this.thirdPartyPrams;
    }

    public String getUpdateState() {
        return this.updateState;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public void setAdPrams(String adPrams) {
        this.adPrams = adPrams;
    }

    public void setCloseState(String closeState) {
        this.closeState = closeState;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public void setH5GameUrl(String h5GameUrl) {
        this.h5GameUrl = h5GameUrl;
    }

    public void setIsFloatDisable(String isFloatDisable) {
        this.isFloatDisable = isFloatDisable;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public void setThirdPartyPrams(String thirdPartyPrams) {
        this.thirdPartyPrams = thirdPartyPrams;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
