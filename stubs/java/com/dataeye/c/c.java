package com.dataeye.c;

import android.content.Context;

import com.dataeye.ConfigParamsUpdateListener;

/**
 * Stand-in for the closed DataEye analytics core: the upload of pending events and the config
 * parameter refresh that tells the registered listener. Counts uploads for tests.
 */
public class c {

    public static volatile int uploads;
    public static volatile Context lastContext;
    private static ConfigParamsUpdateListener listener;

    /** Uploads pending events. */
    public static void b(Context context) {
        x.a("upload");
        lastContext = context;
        uploads++;
    }

    /** Registers the listener told when the config parameters are updated. */
    public static void a(ConfigParamsUpdateListener l) {
        listener = l;
    }

    /** The config parameters have been refreshed. */
    public static void c() {
        x.a("config params updated");
        if (listener != null) {
            listener.callback();
        }
    }
}
