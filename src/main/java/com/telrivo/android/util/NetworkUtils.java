/*
 * Gathers device and network details: a network label supplied from outside (falling back to a
 * local IP address), the manufacturer, brand and model, and Wi-Fi state. The label sits in one
 * static field, written by setNetworkType and read by getNetworkInfo. It is shared by all callers
 * until it is overwritten.
 */
package com.telrivo.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
    private static final String NET_TYPE_1 = "2G";
    private static final String NET_TYPE_2 = "2G";
    private static final String NET_TYPE_3 = "2G";
    private static final String NET_TYPE_4 = "3G";
    private static final String NET_TYPE_5 = "3G";
    private static final String NET_TYPE_6 = "3G";
    private static final String NET_TYPE_7 = "3G";
    private static final String NET_TYPE_8 = "2G";
    private static final String NET_TYPE_9 = "3G";
    private static final String NET_TYPE_10 = "3G";
    private static final String NET_TYPE_11 = "3G";
    private static final String NET_TYPE_12 = "2G";
    private static final String NET_TYPE_UNKNOWN = "Unknown";

    /**
     * Null until setNetworkType is called; while it is null, getNetworkInfo falls back to the IP
     * address.
     */
    private static String networkType;

    public static void setNetworkType(String networkTpye) {
        networkType = networkTpye;
    }

    public static String getNetworkInfo() {
        // getIpAddress can also return null, so callers may receive null here.
        return getNetworkType() != null ? getNetworkType() : getIpAddress();
    }

    private static String getNetworkType() {
        return networkType;
    }

    /**
     * Reads Build.MANUFACTURER reflectively; any exception leaves the result as "unknown".
     */
    public static String getManufacturer() {
        String manufacturer = "unknown";
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.Build");
            manufacturer = (String) clazz.getField("MANUFACTURER").get(clazz);
        } catch (Exception e) {
            // nothing to do here
        }
        return manufacturer;
    }


    /**
     * Returns the first non-loopback address found across all interfaces, in enumeration order. It
     * may be IPv4 or IPv6 text. The result is null when there is no such address or when a
     * SocketException is logged.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * Codes 1 through 12 map to labels through the constants, for example 4 gives "3G" and 8 gives
     * "2G". Any other value gives "Unknown".
     */
    private static String getNetworkTypeName(int type) {
        String strNetworkType;
        switch (type) {
            case 1:
                strNetworkType = NET_TYPE_1;
                break;
            case 2:
                strNetworkType = NET_TYPE_2;
                break;
            case 3:
                strNetworkType = NET_TYPE_3;
                break;
            case 4:
                strNetworkType = NET_TYPE_4;
                break;
            case 5:
                strNetworkType = NET_TYPE_5;
                break;
            case 6:
                strNetworkType = NET_TYPE_6;
                break;
            case 7:
                strNetworkType = NET_TYPE_7;
                break;
            case 8:
                strNetworkType = NET_TYPE_8;
                break;
            case 9:
                strNetworkType = NET_TYPE_9;
                break;
            case 10:
                strNetworkType = NET_TYPE_10;
                break;
            case 11:
                strNetworkType = NET_TYPE_11;
                break;
            case 12:
                strNetworkType = NET_TYPE_12;
                break;
            default:
                strNetworkType = NET_TYPE_UNKNOWN;
        }
        return strNetworkType;
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports that the active network is a joined Wi-Fi network. A missing
        // WifiManager counts as not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network yields false. The type check means a
        // mobile connection with Wi-Fi merely enabled also returns false.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return wm != null && wm.isWifiEnabled() && info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getDeviceName() {
        // Brand and model are joined with no separator, so "acme" and "X1" give "acmeX1".
        return Build.BRAND + Build.MODEL;
    }
}
