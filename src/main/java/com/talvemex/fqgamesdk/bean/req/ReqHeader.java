/*
 * Carries per-request header data: app, channel and ad identifiers, SDK and game versions, device
 * model and OS details, network type, session token, verification code, client IP, timestamp and
 * optional device identifiers. Each value is a String exposed by a getter and setter with no
 * validation, so callers fill an instance field by field, and any field not set stays null. No
 * method depends on another or on call order.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Fields are independent and nothing here derives one value from another, so for example timestamp
 * is not filled automatically and must be set by the caller.
 */
public class ReqHeader {
    /**
     * Channel identifier, a plain String with no default, so it is null until setChannelId is
     * called.
     */
    private String channelId;
    /**
     * 应用ID
     */
    private String appId;

    /**
     * 广告ID
     */
    private String adId;

    /**
     * SDK版本号
     */
    private String sdkVersion;

    /**
     * 设备型号
     */
    private String model;

    /**
     * 网络类型
     */
    private String networkType;

    /**
     * 操作系统类型
     */
    private String osType;

    /**
     * 设备系统版本
     */
    private String osInfo;

    /**
     * 验证码
     */
    private String verificationCode;

    /**
     * 请求ip地址
     */
    private String requestIp;

    /**
     * 广告标识
     */
    private String adFlag;

    /**
     * token
     */
    private String token;

    /**
     * 游戏版本号
     */
    private String gameVersion;

    /**
     * 时间戳
     */
    private String timestamp;
    /**
     * These device identifier fields may stay null. androidId here is spelled
     * with a capital I, unlike androidid in ReqAlipayInitBody, so a field-name based mapping
     * treats them as different names.
     */
    private String imei;
    private String androidId;
    private String tdid;
    /**
     * oaid and idfa are separate fields with their own setters, so setting one never fills the
     * other.
     */
    private String oaid;
    private String idfa;

    public String getAdFlag() {
        return this.adFlag;
    }

    public String getAdId() {
        return this.adId;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getGameVersion() {
        return this.gameVersion;
    }

    public String getIdfa() {
        return this.idfa;
    }

    public String getImei() {
        return this.imei;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getOsInfo() {
        return this.osInfo;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getRequestIp() {
        return this.requestIp;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getTdid() {
        return this.tdid;
    }

    /**
     * Returns the timestamp text as set; its unit and format are not fixed here because the field
     * is an unparsed String.
     */
    public String getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public String getVerificationCode() {
        return this.verificationCode;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Replaces the stored token; this class has no clearing or expiry logic, so an old token stays
     * until it is overwritten.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the code as given, with no length or character check.
     */
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
