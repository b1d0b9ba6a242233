/*
 * Holds the application Context in a static field and offers static helpers built on it: resource
 * lookup by id or by name, URL encoding and decoding, phone dialing, foreground detection and
 * phone-number checks. init must run before anything else. Until then getAppContext throws, and
 * the name-based lookups read the field directly, so they also fail with a NullPointerException.
 * init also registers the JavaScript actions and starts AdSdk.
 */
package com.talvemex.fqgamesdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import app.ads.ui.AdSdk;
import com.talvemex.fqgamesdk.base.fragment.web.action.BaseJsAction;
import com.talvemex.fqgamesdk.base.fragment.web.action.JsActionRegistry;
import com.talvemex.fqgamesdk.base.fragment.web.action.ShowPayAction;
import com.talvemex.fqgamesdk.base.fragment.web.action.ToastAction;

public class AppUtils {
    /**
     * Only the application context is stored here, so the static field refers to the application
     * object rather than to whichever Activity called init.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    public static String sdkVersion = "1.2.2";

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppUtils.getAppContext(), id);
    }

    /**
     * Looks a resource up by name and type in this app's own package. Android returns 0 when
     * nothing matches, and that 0 is passed straight back to the caller.
     */
    public static int getResourceId(String name, String type) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("please invoke the init method first");
        } else {
            return appContext;
        }
    }


    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static String getStringFormatted(@StringRes int id, Object... formatArgs) {
        return getAppContext().getString(id, formatArgs);
    }

    /**
     * Each action is registered under its own getActionName(), and the register calls chain on the
     * returned registry. AdSdk receives the caller's context, not the application context stored
     * above.
     */
    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext();

        JsActionRegistry jsActionRegistry = JsActionRegistry.getInstance();
        BaseJsAction toastAction = new ToastAction();
        BaseJsAction payAction = new ShowPayAction();
        jsActionRegistry.register(toastAction.getActionName(), toastAction)
                .register(payAction.getActionName(), payAction);
        AdSdk.init(context);
    }

    public static void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // The stored context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK. ACTION_DIAL only puts the number into the dialer; it does not
        // place the call.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getAppContext().startActivity(intent);
    }

    public static float getDimension(@DimenRes int id) {
        return AppUtils.getAppContext().getResources().getDimension(id);
    }

    public static String decodeUrl(String url) {
        try {
            // Every Java platform must support UTF-8, so the empty-string fallback is not expected
            // to run. For example, "a+b%26c" decodes to "a b&c".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> procInfos =
                ((ActivityManager) AppUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningAppProcesses();

        String packageName = AppUtils.getAppContext().getPackageName();

        // A null or empty process list counts as background. The method returns true only for a
        // process whose name equals the package name and whose importance is
        // IMPORTANCE_FOREGROUND.
        if (procInfos != null && !procInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo proc : procInfos) {
                if (proc.processName.equals(packageName)
                        && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == proc.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getInteger(@IntegerRes int id) {
        return AppUtils.getAppContext().getResources().getInteger(id);
    }

    public static String encodeUrl(String url) {
        try {
            // Spaces become "+" and reserved characters become percent escapes, so "a b&c" encodes
            // to "a+b%26c".
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getDrawableResourceId(String name) {
        return appContext.getResources().getIdentifier(name, "drawable",
                appContext.getPackageName());
    }

    public static String getStringById(@StringRes int id) {
        return getAppContext().getString(id);
    }

    public static int getIdResourceId(String name) {
        return appContext.getResources().getIdentifier(name, "id",
                appContext.getPackageName());
    }

    public static int getLayoutResourceId(String name) {
        return appContext.getResources().getIdentifier(name, "layout",
                appContext.getPackageName());
    }

    public static int getStringResourceId(String name) {
        return appContext.getResources().getIdentifier(name, "string",
                appContext.getPackageName());
    }

    /**
     * Chains two lookups. An unknown name yields id 0, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static String getStringByName(String name) {
        return getStringById(getStringResourceId(name));
    }


    public static boolean matchesRegex(String value) {
        // The pattern text comes from the string resource named regex and is compiled again on
        // every call. matches() requires the whole value to fit the pattern, not just a part of
        // it.
        String regex = AppUtils.getStringById(getResourceId("regex", "string"));
        return Pattern.compile(regex)
                .matcher(value)
                .matches();
    }

    public static boolean isValidPhone(@NonNull String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // Accepts exactly 11 digits that start with 1. For example, "12345678901" passes, while
        // "1234567890" (10 digits) and "22345678901" fail.
        String regex = "^(1)\\d{10}$";
        return phoneNumber.matches(regex);
    }
}
