package com.dataeye.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the closed DataEye analytics core's helpers: network state and clock.
 */
public class af {

    public static boolean o(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static long b() {
        return System.currentTimeMillis() / 1000;
    }
}
