/*
 * Thin wrapper over android.util.Log: for example d("[X]", "hi") logs "[X] hi" under the tag
 * Yodo1Mas, while the one-argument e and w log the message with no caller tag.
 */
package com.cyrevik.mas;

import android.util.Log;

/**
 * The SDK's log. Every line goes to Logcat under one tag, with the caller's own tag in front of
 * the message, so all SDK lines can be filtered together.
 */
public class Yodo1MasLog {
    private static final String TAG = "Yodo1Mas";

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + " " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
