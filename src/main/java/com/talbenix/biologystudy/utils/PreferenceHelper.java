/*
 * Wraps one private SharedPreferences file with string, boolean and int accessors. An int may
 * carry an expiry time, stored as a long under the same key plus "_expiry". Writes use apply(),
 * which updates memory at once and saves to disk in the background.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one SharedPreferences file. get(Context) is the same as getInstance, and
 * get/put(String, boolean) are getBoolean/putBoolean.
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "biology_study";
    private static final String EXPIRY_SUFFIX = "_expiry";
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // Builds a fresh helper on every call. All helpers read and write the same file, so none
        // holds state of its own.
        return new PreferenceHelper(context);
    }

    public static PreferenceHelper get(Context context) {
        return getInstance(context);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * A value stored with an expiry reads as defValue once it has expired.
     */
    public int getInt(String key, int defValue) {
        // 0 means no expiry was stored and the value never expires. For example, putInt("k", 5,
        // 60) at time T stores T + 60000, so getInt("k", 0) returns 5 until then and 0 afterwards.
        // The old value stays in the file.
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, 0);
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            return defValue;
        }
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // Removing the expiry key in the same edit makes a value that used to expire permanent.
        prefs.edit().putInt(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    /**
     * The value expires expirySeconds from now.
     */
    public void putInt(String key, int value, int expirySeconds) {
        // 1000L makes the product a long. In int math, 2,147,484 seconds times 1000 would pass
        // Integer.MAX_VALUE and wrap. With 0 seconds the expiry equals now, so the value reads as
        // defValue as soon as the clock moves on.
        prefs.edit().putInt(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + expirySeconds * 1000L).apply();
    }
}
