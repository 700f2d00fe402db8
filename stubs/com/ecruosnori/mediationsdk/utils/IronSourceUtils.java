// Stand-in for the IronSource SDK's IronSourceUtils; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.ecruosnori.sdk.utils.SDKUtils;

import java.util.UUID;

/**
 * Stand-in for the IronSource SDK's IronSourceUtils: the SDK's version, the session id (one per process),
 * the data every mediation event carries, and the network check.
 */
public class IronSourceUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    /**
     * The SDK's version, which the debugger's IronSource row shows.
     */
    public static String getSDKVersion() {
        return SDKUtils.getSDKVersion();
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * A new object each call: the provider "Mediation", the session id and, for demand-only
     * events, "isDemandOnly" 1.
     */
    public static JSONObject getMediationAdditionalData(boolean isDemandOnly) {
        JSONObject data = new JSONObject();
        try {
            data.put("provider", "Mediation");
            data.put("sessionid", SESSION_ID);
            if (isDemandOnly) {
                data.put("isDemandOnly", 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
