/*
 * Unlike the real SDK, nothing is fetched from an ad server. After checking for an app id and a
 * digits-only code id, ad objects are built locally on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：穿山甲广告 SDK 的广告加载器。按广告位在主线程异步“加载”广告：
 * SDK 未用应用 id 初始化或代码位 id 不是数字时回调 onError，否则交出按广告位生成的广告对象。
 */
public class TTAdNative {
    static final int ERROR_NOT_INIT = 4000;
    static final int ERROR_CODE_ID = 4001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /** 广告位能加载时为 0，否则为错误码 */
    private static int check(AdSlot slot) {
        TTAdConfig config = TTAdSdk.getConfig();
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            return ERROR_NOT_INIT;
        }
        if (TextUtils.isEmpty(slot.getCodeId()) || !TextUtils.isDigitsOnly(slot.getCodeId())) {
            return ERROR_CODE_ID;
        }
        return 0;
    }

    private static String message(int error, AdSlot slot) {
        return error == ERROR_NOT_INIT ? "sdk not init with an app id" : "invalid code id: " + slot.getCodeId();
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean interstitial) {
        handler.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onError(error, message(error, slot));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, slot, interstitial));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onError(error, message(error, slot));
                return;
            }
            // No video is downloaded; onRewardVideoCached simply follows in a separate main-looper
            // step.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            // 视频素材缓存完成另起一步回调
            handler.post(listener::onRewardVideoCached);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onError(error, message(error, slot));
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
            handler.post(listener::onFullScreenVideoCached);
        });
    }
}
