/*
 * Shows a short toast or writes a debug log line under the UGameSDK tag; String.valueOf lets a
 * null message log as null.
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ShowMessageUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showInLogCat(String message) {
        Log.d("UGameSDK", String.valueOf(message));
    }
}
