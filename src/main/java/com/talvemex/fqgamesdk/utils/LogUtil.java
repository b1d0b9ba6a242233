/*
 * Logs info messages only when the show_log_level resource, read once at class load, is Log.DEBUG
 * (3) or lower.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Log;

public class LogUtil {
    private static final int logLevel = AppUtils.getInteger(AppUtils.getResourceId("show_log_level", "integer"));

    public static void info(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.i(tag, msg);
        }
    }
}
