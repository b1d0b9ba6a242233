package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * 替身：穿山甲广告 SDK 的激励视频广告。展示一次；视频播完按广告位的奖励名称和数量校验通过，
 * 提前关闭则校验不通过。
 */
public class TTRewardVideoAd {
    static final int ERROR_SKIPPED = 4003;

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        /**
         * This stub never calls onAdVideoBarClick because its playback window has no ad bar; the
         * real SDK calls it when the user taps the bar under the video.
         */
        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        shown = true;
        String title = "广告 " + slot.getCodeId() + "：看完可得 " + slot.getRewardName() + " × " + slot.getRewardAmount();
        new VideoAdDialog(activity, title, new VideoAdDialog.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, null);
            }

            @Override
            public void onSkipped() {
                listener.onSkippedVideo();
                listener.onRewardVerify(false, 0, slot.getRewardName(), ERROR_SKIPPED, "video not watched to the end");
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        }).show();
    }
}
