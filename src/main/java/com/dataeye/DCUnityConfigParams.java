package com.dataeye;

import com.dataeye.c.c;

public class DCUnityConfigParams {

    static String unity_object;
    static String unity_function;

    /**
     * Called from Unity: the named object's method is sent a message once the config parameters are updated.
     */
    public static void setUpdateListener(String object, String function) {
        unity_object = object;
        unity_function = function;
        c.a(new UnityConfigUpdateListener());
    }
}
