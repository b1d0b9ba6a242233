/*
 * Shows short or long toasts from any thread by posting the work to a Handler on the main looper,
 * using the application context from AppUtils.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToastRes(@StringRes final int resId) {
        // The string is resolved when the Runnable runs on the main thread, not at call time, so
        // AppUtils.init must have run before that point.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), AppUtils.getStringById(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void showLongToast(final String toastText) {
        // The text is captured when posted and is shown later, once the main thread reaches this
        // Runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), toastText, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showShortToast(final String toastText) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), toastText, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
