package com.dataeye.c;

import android.util.Log;

/**
 * Stand-in for the closed DataEye analytics core's logger.
 */
public class x {

    public static void a(String msg) {
        Log.d("DataEye", msg);
    }
}
