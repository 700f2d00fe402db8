/*
 * Helpers for the ad report: an MD5 hex digest, the platform label and a label for the current
 * network.
 */
package com.cyrevik.mas.reportad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Yodo1MasAdReportUtil {

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // The text is hashed as UTF-8, so the same string gives the same digest on any device.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // A Byte argument to %02x prints as unsigned: -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is treated as impossible.
            throw new IllegalStateException(e);
        }
    }

    public static String getOSPlatform() {
        return "Android";
    }

    /**
     * "wifi", "mobile" or "other" by the active network, "none" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null network info means there is no active network.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
