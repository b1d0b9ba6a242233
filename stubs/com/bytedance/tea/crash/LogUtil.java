package com.bytedance.tea.crash;

import android.util.Log;

/**
 * 替身：字节跳动崩溃收集 SDK（tea crash）的日志工具。
 */
public final class LogUtil {
    private static final String TAG = "TeaCrash";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
