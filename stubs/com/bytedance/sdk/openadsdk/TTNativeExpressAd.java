package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 替身：穿山甲广告 SDK 的模板（express）广告，横幅与插屏共用。render 按广告位的尺寸和代码位 id
 * 生成一块普通的广告视图；右上角“×”在插屏里关闭插屏，在横幅里弹出“不感兴趣”原因。
 */
public class TTNativeExpressAd {
    static final int ERROR_DESTROYED = 4002;
    /** 替身广告点了不跳转，展示回调的交互类型固定为“无” */
    private static final int INTERACTION_TYPE_NONE = 0;

    private final Context context;
    private final AdSlot slot;
    private final boolean interstitial;
    private final DislikeInfo dislikeInfo = new DislikeInfo();
    private ExpressAdInteractionListener listener;
    private View adView;
    private Dialog interactionDialog;
    private Dialog customDislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interstitial) {
        this.context = context;
        this.slot = slot;
        this.interstitial = interstitial;
    }

    public interface ExpressAdInteractionListener {
        /**
         * In this stub the ad view has no click handler, so onAdClicked is never called; the real
         * SDK calls it when the user taps the ad.
         */
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** 横幅轮播间隔（毫秒）；替身的横幅只有一条广告，无可轮播 */
    public void setSlideIntervalTime(int slideIntervalTime) {
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    public void setDislikeDialog(Dialog dialog) {
        customDislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    private int px(float dp) {
        return dp > 0 ? Math.round(dp * context.getResources().getDisplayMetrics().density) : 0;
    }

    /** 模板渲染是异步的：结果在主线程的下一步回调 */
    public void render() {
        new Handler(Looper.getMainLooper()).post(this::renderNow);
    }

    private void renderNow() {
        if (listener == null) {
            return;
        }
        if (destroyed) {
            listener.onRenderFail(null, "ad destroyed", ERROR_DESTROYED);
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#FFF3E0"));
        TextView text = new TextView(context);
        text.setText((interstitial ? "插屏广告 " : "广告 ") + slot.getCodeId());
        text.setTextColor(Color.parseColor("#333333"));
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.parseColor("#666666"));
        close.setPadding(px(8), 0, px(8), 0);
        close.setOnClickListener(v -> onCloseClicked());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        int width = px(slot.getExpressViewAcceptedWidth());
        int height = px(slot.getExpressViewAcceptedHeight());
        root.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, INTERACTION_TYPE_NONE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adView = root;
        listener.onRenderSuccess(root, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
    }

    private void onCloseClicked() {
        if (interactionDialog != null) {
            interactionDialog.dismiss();
        } else if (customDislikeDialog != null) {
            customDislikeDialog.show();
        } else if (dislikeCallback != null) {
            List<FilterWord> words = dislikeInfo.getFilterWords();
            String[] names = new String[words.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = words.get(i).getName();
            }
            TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
            AlertDialog dialog = new AlertDialog.Builder(dislikeActivity)
                    .setItems(names, (d, which) -> callback.onSelected(which, names[which], false))
                    .setOnCancelListener(d -> callback.onCancel())
                    .create();
            dialog.setOnShowListener(d -> callback.onShow());
            dialog.show();
        }
    }

    /** 插屏：把渲染好的广告视图放进对话框展示，关闭时回调 onAdDismiss */
    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || adView == null || interactionDialog != null) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            interactionDialog = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        interactionDialog = dialog;
        dialog.show();
    }

    public void destroy() {
        destroyed = true;
        if (interactionDialog != null) {
            interactionDialog.dismiss();
        }
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
