/*
 * init only records the config and logs it; no SDK setup takes place.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * 替身：穿山甲广告 SDK 的入口。项目按类名查找它来判断广告 SDK 是否在包内；
 * init 记下配置，getAdManager 给出按该配置加载广告的管理器。
 */
public final class TTAdSdk {
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "init appId=" + adConfig.getAppId() + " appName=" + adConfig.getAppName());
    }

    static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
