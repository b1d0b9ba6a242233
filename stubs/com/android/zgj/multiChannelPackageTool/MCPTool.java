package com.android.zgj.multiChannelPackageTool;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * 替身：多渠道打包工具（MCPTool）的渠道读取。打包工具把渠道串写在 APK（zip）的注释里；
 * getChannelId 读出本应用 APK 的注释，没有 APK 或没有注释时返回 defaultValue。
 */
public final class MCPTool {

    private MCPTool() {
    }

    /**
     * @param password     渠道串的口令；本项目打包不加密（传 null），替身只读明文
     * @param defaultValue 读不到渠道串时的返回值
     */
    public static String getChannelId(Context context, String password, String defaultValue) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (sourceDir == null) {
            return defaultValue;
        }
        // The password is ignored here; MCPTool uses it to decrypt an encrypted channel string.
        try (ZipFile apk = new ZipFile(sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defaultValue : comment;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
