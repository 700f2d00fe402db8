// Stand-in for the outside header-bidding SDK's registration (not available here): keeps the app id
// and settings it is given; registration needs the SDK's own server, so it is never initialized.
package com.amazon.device.sda;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static String[] mraidSupportedVersions;
    private static MRAIDPolicy mraidPolicy;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static AdRegistration getInstance(String appId, Context context) {
        instance = new AdRegistration(appId);
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static boolean isInitialized() {
        // Nothing here registers with the SDK's server.
        return false;
    }
}
