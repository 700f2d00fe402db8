/*
 * Reads the app's own signing certificate, hashes it with SHA-1 and formats the digest as hex
 * pairs. Any failure is logged at debug level and becomes null.
 */
package com.cyrevik.mas.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyrevik.mas.Yodo1MasLog;

import java.security.MessageDigest;

public class Yodo1MasSHA1Util {
    private static final String TAG = "[Yodo1MasSHA1Util]";

    /**
     * The SHA-1 of the app's signing certificate as "AB:CD:...", or null when it can't be read.
     */
    public static String getSHA1(Context context) {
        try {
            // Only signatures[0] is hashed, so with several signers only the first counts. An
            // empty array throws here and also ends in null.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
                // Each byte becomes two upper-case hex digits with a colon before all but the
                // first, so a 20-byte digest gives 59 characters.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, "getSHA1 error: " + e.getMessage());
            return null;
        }
    }
}
