/*
 * Reads and writes string and int values in one private preferences file, which is fetched from
 * the App context on every call. Writes use apply, so they show in memory at once and reach disk
 * in the background.
 */
package com.app.shuyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.shuyun.App;

/**
 * 应用的简单存储
 */
public class SharedPreUtils {
    private static final String SHARED_NAME = "shuyun_pref";
    private static SharedPreUtils sInstance;

    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from both creating an instance, so only one is ever made.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreUtils();
        }
        return sInstance;
    }

    //没有时返回""
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
