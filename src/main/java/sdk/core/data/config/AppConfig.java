/*
 * Holds process-wide state in public static fields: the logged-in session, the values sent down at
 * initialization, and the channel and device identifiers. Nothing in this class synchronizes or
 * persists them. Every reader sees whatever was last assigned, and each field stays null (or
 * false) until it is set.
 */
package sdk.core.data.config;

import java.util.List;

/**
 * 全局配置与当前会话
 */
public class AppConfig {
    // 会话
    public static String uid;
    public static String account;
    public static String token;
    public static List<String> userNames;
    // 初始化下发
    public static String serverStatus;
    public static String h5GameUrl;
    public static boolean floatDisabled;
    public static String linkTel;
    public static String linkQq;
    public static String tdAdAppId;
    public static String tdGameAppId;
    public static String tdAppAppId;
    // 渠道与设备
    public static String appId;
    public static String channelId;
    public static String adId;
    public static String adFlag;
    public static String sdkVersion;
    public static String gameVersion;
    public static String mac;
    public static String deviceId;
    public static String androidId;
    public static String oaid;
    public static String talkingDataDeviceId;
}
