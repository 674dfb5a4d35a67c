/*
 * Reads and writes strings in one private preferences file named ugame_sdk; setString uses commit,
 * which writes to disk before returning.
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String NAME = "ugame_sdk";

    /**
     * Returns "" when the key was never written.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
