/*
 * Reads channel and ad identifiers once and serves them, with app and device details, through a
 * lazily built singleton. Construction parses the channel id, ad id and ad flag from the MCPTool
 * channel string, then reads the two csj values from a properties file in assets, with defaults
 * from string resources. If the three parsed values equal one fixed combination and the properties
 * file exists, they are re-read from that file. The cached fields are not changed again, while the
 * version, app id and MAC getters query the system on every call.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppChannelInfo {
    private String channelId;
    private String adId;
    private String adFlag;
    private String csjAppId;
    private String csjAppName;
    /**
     * Volatile, so double-checked locking in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile AppChannelInfo instance;


    private AppChannelInfo() {
        loadChannelInfo();
    }

    /**
     * Loads the assets file named by the key_channel_info_file_name resource on each call. A
     * missing file leaves the result empty, a missing key gives null, and any other Throwable sets
     * the default; the finally block then replaces every null or empty result with defaultValue.
     */
    private String readPropertyFromAssets(String propertyKey, String defaultValue) {
        String result = "";
        try {
            Properties properties = new Properties();
            String channelInfoFileName = AppUtils.getStringById(AppUtils.getResourceId("key_channel_info_file_name", "string"));
            AssetManager assetManager = AppUtils.getAppContext().getAssets();
            try (InputStream inputStream = assetManager.open(channelInfoFileName)) {
                properties.load(inputStream);
            }
            // 获取属性值
            result = properties.getProperty(propertyKey);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            result = defaultValue;
        } finally {
            if (TextUtils.isEmpty(result)) {
                result = defaultValue;
            }
        }
        return result;
    }

    /**
     * split treats the channel_info_separator resource as a regular expression. The first item
     * containing the key anywhere wins, and its value is the text after the first separator; for a
     * hypothetical item "k=v" with separator "=", that is "v". With no separator, indexOf gives -1
     * and the whole item is returned.
     */
    private String findChannelValue(String channelInfoKey, String channelInfoDefaultValue) {
        String source = MCPTool.getChannelId(AppUtils.getAppContext(), null, "");
        String[] sourceList = source.split(AppUtils.getStringById(AppUtils.getResourceId("channel_info_separator", "string")));
        String result = channelInfoDefaultValue;

        for (String item : sourceList) {
            if (item.contains(channelInfoKey)) {
                result = item.substring(item.indexOf(AppUtils.getStringById(AppUtils.getResourceId("separator", "string"))) + 1);
                break;
            }
        }
        return result;
    }

    public static AppChannelInfo getInstance() {
        if (instance == null) {
            synchronized (AppChannelInfo.class) {
                // The second check stops two threads that both saw null from building two
                // instances.
                if (instance == null) {
                    instance = new AppChannelInfo();
                }
            }
        }
        return instance;
    }

    private void loadChannelInfo() {
        channelId = findChannelValue(AppUtils.getStringById(AppUtils.getResourceId("key_channel_id", "string")),
                AppUtils.getStringById(AppUtils.getResourceId("default_channel_id", "string")));
        adId = findChannelValue(AppUtils.getStringById(AppUtils.getResourceId("key_ad_id", "string")),
                AppUtils.getStringById(AppUtils.getResourceId("default_ad_id", "string")));
        adFlag = findChannelValue(AppUtils.getStringById(AppUtils.getResourceId("key_ad_flag", "string")),
                AppUtils.getStringById(AppUtils.getResourceId("default_ad_flag", "string")));
        csjAppId = readPropertyFromAssets(AppUtils.getStringById(AppUtils.getResourceId("key_csj_app_id", "string")), "");
        csjAppName = readPropertyFromAssets(AppUtils.getStringById(AppUtils.getResourceId("key_csj_app_name", "string")), "");
        // In this case each value comes from the file, and a key missing there gives the resource
        // default, not the parsed value.
        if (channelId.equals("1007") && adId.equals("14") && adFlag.equals("csyxaz_test_0001")) {
            if (hasChannelInfoFile()) {
                channelId = readPropertyFromAssets(AppUtils.getStringById(AppUtils.getResourceId("key_channel_id", "string")),
                        AppUtils.getStringById(AppUtils.getResourceId("default_channel_id", "string")));
                adId = readPropertyFromAssets(AppUtils.getStringById(AppUtils.getResourceId("key_ad_id", "string")),
                        AppUtils.getStringById(AppUtils.getResourceId("default_ad_id", "string")));
                adFlag = readPropertyFromAssets(AppUtils.getStringById(AppUtils.getResourceId("key_ad_flag", "string")),
                        AppUtils.getStringById(AppUtils.getResourceId("default_ad_flag", "string")));
            }
        }

    }

    /**
     * Matches names at the top level of assets only; a listing failure counts as absent.
     */
    private boolean hasChannelInfoFile() {
        boolean result = false;
        try {
            AssetManager assetManager = AppUtils.getAppContext().getAssets();
            String[] names = assetManager.list("");
            for (String filename : names) {
                if (AppUtils.getStringById(AppUtils.getResourceId("key_channel_info_file_name", "string")).equals(filename)) {
                    result = true;
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * A missing meta-data key makes getInt return 0, giving "0". The return in finally makes the
     * method return appId even when any exception is thrown in the try, such as when there is no
     * meta-data bundle, and the result is then "".
     */
    public String getAppId() {
        String appId = "";
        try {
            ApplicationInfo appInfo = AppUtils.getAppContext().getPackageManager()
                    .getApplicationInfo(AppUtils.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            //从meta-data中取出我们的APP_ID
            int appIdInt = appInfo.metaData.getInt(AppUtils.getStringById(AppUtils.getResourceId("app_id", "string")));
            appId = "" + appIdInt;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            return appId;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getCsjAppName() {
        return csjAppName;
    }


    public String getSdkVersion() {
        return AppUtils.sdkVersion;
    }

    public String getVersionCode() {
        String versionCode = "";
        try {
            PackageInfo packageInfo = AppUtils.getAppContext().getPackageManager()
                    .getPackageInfo(AppUtils.getAppContext().getPackageName(), 0);
            // 获取应用版本号
            int versionCodeInt = packageInfo.versionCode;
            versionCode = "" + versionCodeInt;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = AppUtils.getAppContext().getPackageManager()
                    .getPackageInfo(AppUtils.getAppContext().getPackageName(), 0);
            // 获取应用版本名称
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Returns the trimmed Wi-Fi MAC, or null when unavailable; Android reports the fixed value
     * below when it withholds the real address, so that also maps to null.
     */
    public String getMacAddress() {

        WifiManager wifiManager = (WifiManager) AppUtils.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
            return null;
        } else {
            String macAddress = wifiInfo.getMacAddress();
            if ("02:00:00:00:00:00".equals(macAddress.trim())) {
                return null;
            } else {
                return macAddress.trim();
            }
        }

    }


}
