/*
 * Reads and writes strings in the app's private preferences file named by NAME. Each newInstance
 * call makes a new wrapper, and putString saves through apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.example.cp800.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {
    public static final String NAME = "cp800";

    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil newInstance(Context context) {
        return new SPUtil(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
