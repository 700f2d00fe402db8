/*
 * A lazy singleton that gives typed get and put access to the SDK's SharedPreferences. The context
 * of the first call picks the preferences, and contexts passed later are ignored.
 */
package com.cyrevik.mas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevik.mas.helper.Yodo1MasHelper;

/**
 * The SDK's stored counters (interstitial capping and pacing), in the SDK's preferences. The
 * helper creates it with the application at init; later callers may pass null.
 */
public class Yodo1MasSPUtils {
    private static Yodo1MasSPUtils instance;
    private final SharedPreferences sp;

    private Yodo1MasSPUtils(Context context) {
        // The helper decides which preferences file is used.
        sp = Yodo1MasHelper.getInstance().getSharedPreferences(context);
    }

    /**
     * Synchronized, so concurrent first calls still build a single instance.
     */
    public static synchronized Yodo1MasSPUtils getInstance(Context context) {
        if (instance == null) {
            // A null context falls back to the helper's application.
            instance = new Yodo1MasSPUtils(context != null ? context : Yodo1MasHelper.getInstance().getApplication());
        }
        return instance;
    }

    public boolean checkWithKey(String key) {
        // True for any stored key whatever its value, which a get with a default cannot tell
        // apart.
        return sp.contains(key);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
