/*
 * Lightweight analytics sink. initWithAppKey must run first; it fixes the super properties, the
 * debug switch and the two ids. trackEvent then merges those with each event's own properties into
 * one record, which it only writes to the log.
 */
package com.cyrevik.mas.analytics;

import android.content.Context;

import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics backend wrapper that every Yodo1MasDataAnalytics event ends in. Each event is
 * recorded with the super properties given at init, a distinct id kept in the SDK's preferences
 * and the device id. No analytics server is served here, so events are recorded in the log; in
 * debug mode with all their properties.
 */
public class Yodo1MasThinkingData {
    private static final String TAG = "[Yodo1MasThinkingData]";
    private static final String KEY_DISTINCT_ID = "YODO1_TD_DISTINCT_ID";

    /**
     * Starts empty and is replaced only by a non-null argument to initWithAppKey.
     */
    private static JSONObject superProperties = new JSONObject();
    private static boolean debug;
    private static String distinctId;
    private static String deviceId;

    public static void initWithAppKey(Context context, JSONObject properties, boolean debugMode) {
        if (properties != null) {
            superProperties = properties;
        }
        debug = debugMode;
        // Read from the SDK's private preferences, so the same id survives restarts; only the
        // first launch makes a random UUID and stores it with apply, which writes asynchronously.
        distinctId = Yodo1MasHelper.getInstance().getSharedPreferences(context).getString(KEY_DISTINCT_ID, null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            Yodo1MasHelper.getInstance().getSharedPreferences(context).edit().putString(KEY_DISTINCT_ID, distinctId).apply();
        }
        deviceId = Yodo1MasHelper.getInstance().getAndroidId();
    }

    public static void trackEvent(String event, JSONObject properties) {
        if (!debug) {
            Yodo1MasLog.d(TAG, "event: " + event);
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("#event_name", event);
            record.put("#time", System.currentTimeMillis());
            // Before initWithAppKey both ids are null, and org.json's put with a null value drops
            // the key instead of failing.
            record.put("#distinct_id", distinctId);
            record.put("#device_id", deviceId);
            // Copied through its string form so that event keys never alter the super properties;
            // an event key replaces a super key of the same name, e.g. super {"a":1} with event
            // {"a":2,"b":3} gives {"a":2,"b":3}.
            JSONObject all = new JSONObject(superProperties.toString());
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    all.put(key, properties.get(key));
                }
            }
            record.put("properties", all);
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, "trackEvent " + event + " error: " + e.getMessage());
            return;
        }
        Yodo1MasLog.d(TAG, record.toString());
    }

    public static String getTDDistinctId() {
        return distinctId;
    }

    public static String getTDDeviceId() {
        return deviceId;
    }
}
