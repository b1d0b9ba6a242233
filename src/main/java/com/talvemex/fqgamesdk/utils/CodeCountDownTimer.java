/*
 * Drives a resend countdown on a TextView: ticks disable it and show whole seconds left, and
 * finishing restores the clickable label, normal background and red text.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;


    public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        //重新给TextView设置文字
        textView.setText("重新获取");
        //设置可点击
        textView.setClickable(true);
        //更改背景
        textView.setBackgroundResource(AppUtils.getDrawableResourceId("fq_selector_small_bottom_btn"));
        textView.setTextColor(AppUtils.getColor(AppUtils.getResourceId("red", "color")));

    }

    /**
     * Integer division truncates, so 59999 ms shows 59; styling is reapplied on every tick.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        //设置不可点击
        textView.setClickable(false);
        //设置倒计时时间
        textView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        textView.setBackgroundResource(AppUtils.getDrawableResourceId("fq_box_button_bg_dark_red_style"));
        textView.setTextColor(AppUtils.getColor(AppUtils.getResourceId("grey_text_color", "color")));
    }
}
