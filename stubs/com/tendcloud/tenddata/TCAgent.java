package com.tendcloud.tenddata;

import android.util.Log;

/**
 * 替身：TalkingData 统计 SDK 的事件入口。登录、注册事件只写日志。
 */
public final class TCAgent {
    private static final String TAG = "TCAgent";

    private TCAgent() {
    }

    public static void onLogin(String profileId, TDAccount.AccountType type, String name) {
        Log.i(TAG, "onLogin " + profileId + " " + type + " " + name);
    }

    public static void onRegister(String profileId, TDAccount.AccountType type, String name) {
        Log.i(TAG, "onRegister " + profileId + " " + type + " " + name);
    }
}
