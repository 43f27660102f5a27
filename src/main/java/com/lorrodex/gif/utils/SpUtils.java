/*
 * All values live in one private preferences file. Writes use apply, so later reads see them at
 * once while the disk write happens in the background. Missing keys read as false, 0, -1 or "",
 * depending on the type.
 */
package com.lorrodex.gif.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class SpUtils {

    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each put opens its own editor, so several puts are separate commits.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * 没有保存过时返回 -1
     */
    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, -1);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never saved gives "" rather than null, so callers cannot tell unset from
        // empty.
        return getSp(context).getString(key, "");
    }
}
