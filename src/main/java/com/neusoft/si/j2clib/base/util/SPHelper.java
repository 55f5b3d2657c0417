/*
 * Reads and writes strings in the private preferences file "j2c_sp". A missing key reads as "",
 * and apply saves in the background without reporting failure.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class SPHelper {
    private static final String SP_NAME = "j2c_sp";

    public static String getSharePrefStr(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharePref(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
