/*
 * Classifies the active connection into one of the TYPE_ constants, tells whether any connection
 * exists, reads the carrier name, and finds a local IPv4 address. getIpAddress2 relies on
 * getNetworkType to choose between the Wi-Fi manager's address and a scan of every network
 * interface.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state. Types: 0 none, 1 Wi-Fi, 2 mobile (2G/3G), 3 mobile (4G and later).
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_MOBILE_FAST = 3;

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not yet
        // connected all give TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Every connected network other than Wi-Fi reaches this subtype check. Only LTE and NR
        // count as fast; any other subtype, including that of ethernet, gives TYPE_MOBILE.
        int subtype = info.getSubtype();
        return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR
                ? TYPE_MOBILE_FAST : TYPE_MOBILE;
    }

    public static boolean isNetworkStrictlyAvailable(Context context) {
        return getNetworkType(context) != TYPE_NONE;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // An absent service or operator name gives "", so callers get no null.
        return name == null ? "" : name;
    }

    /** This device's IPv4 address (Wi-Fi first), or "" when it has none. */
    public static String getIpAddress2(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (getNetworkType(context) == TYPE_WIFI && wifi != null && wifi.getConnectionInfo() != null) {
            int ip = wifi.getConnectionInfo().getIpAddress();
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Only 4-byte (IPv4), non-loopback addresses qualify. The first match in
                    // interface order is returned, and IPv6 addresses are passed over.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }
}
