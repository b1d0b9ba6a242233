/*
 * Answers two questions about the device network: whether the active connection is Wi-Fi, using
 * the app context from AppUtils, and which local address to report, found by scanning network
 * interfaces. Neither method keeps any state.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备网络状态
 */
public class NetworkUtil {

    /**
     * 当前网络是否为WIFI
     */
    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a device with no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 本机第一个非回环地址，没有时返回""
     *
     * @param useIPv4 true取IPv4地址，false取IPv6地址
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Scans interfaces and their addresses in enumeration order and returns the first
            // non-loopback address of the wanted family. On a device with several interfaces, the
            // result depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 text can end with a zone suffix, so fe80::1%wlan0 becomes fe80::1.
                        // IPv4 text has no '%', so indexOf gives -1 and the host is kept whole.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no address matches, or after a SocketException has been printed.
        return "";
    }
}
