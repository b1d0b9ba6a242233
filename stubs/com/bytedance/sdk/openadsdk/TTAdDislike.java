package com.bytedance.sdk.openadsdk;

/**
 * 替身：穿山甲广告 SDK 的“不感兴趣”回调。
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
