/*
 * Answers three connectivity questions by asking the system ConnectivityManager for a NetworkInfo
 * and counting it as usable only when it is non-null and reports connected. Each method looks up
 * the service afresh from the given Context and shares no state. An exception from the lookup is
 * printed and turned into a false result.
 */
package com.lorrarex.zeus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络是否可用
 */
public final class NetworkUtils {

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        try {
            // getActiveNetworkInfo returns null when there is no default network, and the null
            // check in the return turns that case into false.
            ni = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ni != null && ni.isConnected();
    }

    /**
     * 判断mobile网络是否可用
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = null;
        try {
            // Asks for the cellular transport only, so this can be false even while another
            // network is active.
            mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
    }

    /**
     * 判断wifi网络是否可用
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = null;
        try {
            // Same lookup as the mobile check but for the Wi-Fi type, and a device can report both
            // as true at once.
            wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

}
