// Stand-in for the IronSource SDK's SDKUtils; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.sdk.utils;

/**
 * Stand-in for the IronSource SDK's SDKUtils: the version of the SDK, which here is the stand-in's.
 */
public class SDKUtils {

    private static final String SDK_VERSION = "1.0.0-standin";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
