package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.heepay.plugin.activity.WeChatNotityActivity;

/**
 * 替身：汇付宝支付插件 com.heepay.plugin.api.HeepayPlugin（收费服务，不重建）。
 * 不扣款：pay 打开 WeChatNotityActivity，由它把 answer 给出的结果（respCode、respMessage）以
 * resultCode 0x1020 交回调用方 Activity 的 onActivityResult。默认答复为"未支付"（respCode 不是 "1"），
 * 只有测试代码可以换上别的答复。
 */
public class HeepayPlugin {

    public static final int RESULT_CODE = 0x1020;
    static final int REQUEST_CODE = 0x1020;
    public static final String EXTRA_PARAMS = "heepay_params";

    /**
     * 给出一笔订单的结果：{respCode, respMessage}
     */
    public interface Answer {
        String[] pay(String params);
    }

    public static final Answer UNPAID = new Answer() {
        @Override
        public String[] pay(String params) {
            return new String[]{"-1", "替身汇付宝：未支付"};
        }
    };

    public static volatile Answer answer = UNPAID;

    /**
     * @param params "payToken,agentId,orderId,payType"
     */
    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, WeChatNotityActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
