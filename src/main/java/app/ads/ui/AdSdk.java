/*
 * Configures the TTAdSdk ad library with the app id and app name read from the AppChannelInfo
 * singleton, and gives callers the library's ad manager; both calls pass straight through to
 * TTAdSdk and keep no state here.
 */
package app.ads.ui;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talvemex.fqgamesdk.utils.AppChannelInfo;

/**
 * 穿山甲广告SDK的初始化与入口
 */
public class AdSdk {

    /**
     * 用渠道信息里的穿山甲应用id和应用名初始化广告SDK
     */
    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AppChannelInfo.getInstance().getCsjAppId())
                .appName(AppChannelInfo.getInstance().getCsjAppName())
                .build());
    }

    /**
     * Returns whatever TTAdSdk.getAdManager gives; nothing here checks that init ran first.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
