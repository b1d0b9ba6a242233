/*
 * Static helpers for device facts: OS version, API level, URL-encoded model, screen size in pixels
 * and a device identifier. The identifier becomes "Emulator" when an emulator check or a missing
 * light sensor flags the device, and otherwise depends on the phone-state permission.
 */
package com.talvemex.fqgamesdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.lahm.library.EasyProtectorLib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfoUtil {
    /**
     * True when no default light sensor exists; getDeviceId treats that as an emulator.
     */
    private static Boolean isLightSensorAbsent(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        return lightSensor == null;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        try {
            Context context = AppUtils.getAppContext();
            boolean isEmulator = EasyProtectorLib.checkIsRunningInEmulator(context, null);
            Boolean isLightSensorAbsent = isLightSensorAbsent(AppUtils.getAppContext());
            if (isEmulator || isLightSensorAbsent) {
                return "Emulator";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(AppUtils.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    return telephonyManager == null ? null : telephonyManager.getDeviceId();
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * UTF-8 URL encoding turns "Pixel 5" into "Pixel+5"; "" if the encoding is rejected.
     */
    public static String getDeviceModel() {
        String model = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Read from the default display's current metrics, so height and width swap with orientation.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
