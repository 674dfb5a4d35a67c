package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: UnitySendMessage logs and keeps what it was sent
 * ({object, method, message}) in sent.
 */
public class UnityPlayer {

    public static final List<String[]> sent = new ArrayList<String[]>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.d("UnityPlayer", obj + "." + method + "(" + msg + ")");
        sent.add(new String[]{obj, method, msg});
    }
}
