package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 替身：EasyProtector 安全检测库的模拟器检测。按设备的 Build 属性判断：模拟器镜像的
 * 指纹以 generic 开头，或指纹、型号、厂商、硬件、产品名带有模拟器的标记。
 */
public final class EasyProtectorLib {
    private static final String[] EMULATOR_MARKS = {"emulator", "goldfish", "ranchu", "google_sdk", "sdk_gphone",
            "android sdk built for", "genymotion", "vbox86"};

    private EasyProtectorLib() {
    }

    /** 检测结果的回调，参数为判断所依据的 Build 属性 */
    public interface EmulatorCheckCallback {
        void onChecked(String buildInfo);
    }

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String buildInfo = Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.HARDWARE + "|" + Build.PRODUCT;
        if (callback != null) {
            callback.onChecked(buildInfo);
        }
        if (String.valueOf(Build.FINGERPRINT).startsWith("generic")) {
            return true;
        }
        String lower = buildInfo.toLowerCase(Locale.ROOT);
        for (String mark : EMULATOR_MARKS) {
            if (lower.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
