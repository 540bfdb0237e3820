/*
 * Reports which kind of network is active. isNetworkConnected and isNetworkAvailable both reduce
 * getNetType to a yes or no. On Android M and later the active network's transports decide the
 * type; earlier versions read the type of the active NetworkInfo.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class CaldanorNetUtil {

    public enum NetType {
        /**
         * NONE covers a null context, a missing ConnectivityManager and having no active network.
         */
        WIFI, MOBILE, OTHER, NONE
    }

    public static NetType getNetType(Context context) {
        ConnectivityManager cm = getManager(context);
        if (cm == null) {
            return NetType.NONE;
        }
        // This branch never reaches the NetworkInfo code below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            if (caps == null) {
                return NetType.NONE;
            }
            // Wi-Fi is checked first, so a network that has both Wi-Fi and cellular transports
            // counts as WIFI.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NetType.WIFI;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return NetType.MOBILE;
            }
            // Any other transport, for example Ethernet, lands here.
            return NetType.OTHER;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only this pre-M path asks whether the network is connected. On M and later, having
        // capabilities is enough.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                return NetType.OTHER;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetType(context) != NetType.NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    private static ConnectivityManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is asked for the service, so the activity context that was
        // passed in is not kept.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
