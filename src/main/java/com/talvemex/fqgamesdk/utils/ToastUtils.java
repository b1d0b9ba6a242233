package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToastRes(@StringRes final int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String toastText = AppUtils.getStringById(resId);
                Toast toast = Toast.makeText(AppUtils.getAppContext(), toastText, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }


    public static void showLongToast(final String toastText) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppUtils.getAppContext(), toastText, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    public static void showShortToast(final String toastText) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppUtils.getAppContext(), toastText, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
