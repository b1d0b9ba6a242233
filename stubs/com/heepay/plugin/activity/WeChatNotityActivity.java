package com.heepay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.heepay.plugin.api.HeepayPlugin;

/**
 * 替身：汇付宝支付插件的结果页面 com.heepay.plugin.activity.WeChatNotityActivity（收费服务，不重建）。
 * 打开即取 HeepayPlugin.answer 的结果，带 respCode、respMessage 以 resultCode 0x1020 返回并关闭。
 */
public class WeChatNotityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] answer = HeepayPlugin.answer.pay(getIntent().getStringExtra(HeepayPlugin.EXTRA_PARAMS));
        Intent data = new Intent();
        data.putExtra("respCode", answer[0]);
        data.putExtra("respMessage", answer[1]);
        setResult(HeepayPlugin.RESULT_CODE, data);
        finish();
    }
}
