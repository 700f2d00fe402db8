// Stand-in for the IronSource SDK's IntegrationHelper; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the IronSource SDK's IntegrationHelper: checks that the app holds the permissions
 * the SDK needs and logs the result.
 */
public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        // Checks only these two permissions, unlike IronSource's helper, which also verifies each
        // network adapter it finds.
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            boolean granted = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i("IronSource", permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
