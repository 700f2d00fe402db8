/*
 * Fetches the settings JSON for an app key and stores the raw response string. Every getter parses
 * the stored text again on each call, so it always reflects the latest stored response. An absent
 * or unparsable response reads as an empty object. A successful fetch also pushes the new black
 * list to analytics straight away.
 */
package com.cyrevik.mas.utils;

import android.app.Application;
import android.content.Context;

import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.network.Yodo1MasNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's settings for the app key (revenue token, UMP switch, analytics black list). They
 * are fetched at init and kept in the SDK's preferences, so a start reads the last ones fetched.
 * Example: {"token":"...","ump_enable":true,"td_config":{"black_list":["adRequestV2"]}}.
 */
public class Yodo1MasSettingConfigUtil {
    private static final String TAG = "[Yodo1MasSettingConfigUtil]";
    private static final String KEY_SETTING_CONFIG = "YODO1_MAS_SETTING_CONFIG";

    public static void updateSettingConfig(final Application app, String appKey) {
        // The app key is appended directly to the settings URL.
        Yodo1MasNetwork.getInstance().GET(Yodo1MasNetwork.GET_SETTTING_URL + appKey, new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int code, String message) {
                // The body is stored without being parsed, so a malformed response is kept and
                // later reads as empty.
                Yodo1MasHelper.getInstance().getSharedPreferences(app).edit().putString(KEY_SETTING_CONFIG, result).apply();
                // This reads back the value just written; apply() has already updated memory, so
                // the new list is seen.
                Yodo1MasDataAnalytics.updateBlackList(getTDConfigBlackListOnServer(app));
            }

            @Override
            public void onError(Exception e) {
                // On failure nothing is written, so the previously stored settings stay in use.
                Yodo1MasLog.d(TAG, "get setting config failed: " + e.getMessage());
            }
        });
    }

    private static JSONObject getSettingConfig(Context context) {
        try {
            // When nothing is stored, the default "{}" parses to an empty object.
            return new JSONObject(Yodo1MasHelper.getInstance().getSharedPreferences(context).getString(KEY_SETTING_CONFIG, "{}"));
        } catch (JSONException e) {
            // Malformed stored text also gives an empty object, so every getter returns its
            // default.
            return new JSONObject();
        }
    }

    public static String getToken(Context context) {
        // Returns "" when no token is stored.
        return getSettingConfig(context).optString("token");
    }

    public static boolean isUmpEnableOnServer(Application app) {
        // False both when the key is absent and when it is false; use the Exist check to tell the
        // two apart.
        return getSettingConfig(app).optBoolean("ump_enable");
    }

    public static boolean isUmpEnableOnServerExist(Application app) {
        // True whenever the key is present, even when its value is null or not a boolean.
        return getSettingConfig(app).has("ump_enable");
    }

    /**
     * The names of the events not to send, as a JSON array string; null when none.
     */
    public static String getTDConfigBlackListOnServer(Application app) {
        JSONObject tdConfig = getSettingConfig(app).optJSONObject("td_config");
        JSONArray blackList = tdConfig == null ? null : tdConfig.optJSONArray("black_list");
        // Example: black_list ["adRequestV2"] returns the text ["adRequestV2"]. A missing
        // td_config or black_list returns null.
        return blackList == null ? null : blackList.toString();
    }
}
