// Stand-in for the nivolppa SDK's nivolppaPrivacySettings; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

import android.content.Context;

/**
 * Stand-in for the nivolppa SDK's nivolppaPrivacySettings: keeps the privacy answers the app gives;
 * null until given.
 */
public class nivolppaPrivacySettings {

    private static Boolean hasUserConsent;
    private static Boolean isAgeRestrictedUser;
    private static Boolean doNotSell;

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        isAgeRestrictedUser = value;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    static String describe() {
        return "hasUserConsent=" + hasUserConsent + ", isAgeRestrictedUser=" + isAgeRestrictedUser + ", doNotSell=" + doNotSell;
    }
}
