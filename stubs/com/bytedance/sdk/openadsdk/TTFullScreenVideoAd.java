/*
 * No real video plays: a local dialog titled with the code id drives the callbacks, and
 * onAdVideoBarClick is never fired.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * 替身：穿山甲广告 SDK 的全屏视频广告。展示一次；播完回调 onVideoComplete，提前关闭回调 onSkippedVideo。
 */
public class TTFullScreenVideoAd {
    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        new VideoAdDialog(activity, "广告 " + slot.getCodeId(), new VideoAdDialog.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkipped() {
                listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        }).show();
    }
}
