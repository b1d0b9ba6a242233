package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 替身：穿山甲广告 SDK 激励视频与全屏视频的播放窗口。以倒计时代替视频画面：
 * 放满 VIDEO_SECONDS 秒算播完，之前关闭算跳过。
 */
class VideoAdDialog extends Dialog {
    static final int VIDEO_SECONDS = 15;

    interface Events {
        void onShow();

        void onComplete();

        void onSkipped();

        void onClose();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining = VIDEO_SECONDS;
    private boolean complete;

    VideoAdDialog(Activity activity, String title, Events events) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        TextView countdown = new TextView(activity);
        countdown.setTextColor(Color.LTGRAY);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> dismiss());
        layout.addView(titleView);
        layout.addView(countdown);
        layout.addView(close);
        setContentView(layout);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (remaining > 0) {
                    countdown.setText(remaining + " 秒");
                    remaining--;
                    handler.postDelayed(this, 1000);
                } else {
                    complete = true;
                    countdown.setText("播放完成");
                    events.onComplete();
                }
            }
        };
        setOnShowListener(d -> {
            events.onShow();
            tick.run();
        });
        setOnDismissListener(d -> {
            handler.removeCallbacks(tick);
            if (!complete) {
                events.onSkipped();
            }
            events.onClose();
        });
    }
}
