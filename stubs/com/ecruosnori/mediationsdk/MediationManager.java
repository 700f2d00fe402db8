// Stand-in for the IronSource SDK's MediationManager; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.sda.identifier.AdvertisingIdClient;
import com.ralrelio.mediation.ServerResponse;

/**
 * Stand-in for the IronSource SDK's MediationManager: the init server's answer is a response for
 * any non-empty app key (none for an empty one), the advertiser id comes from the advertising-id
 * client, and elapsed times are logged.
 */
public class MediationManager {

    private static final MediationManager INSTANCE = new MediationManager();

    private ServerResponse serverResponse;

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public String getAdvertiserId(Context context) {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return info == null ? "" : info.getId();
    }

    public synchronized ServerResponse getServerResponse(Context context, String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        if (serverResponse == null || !serverResponse.getAppKey().equals(appKey)) {
            serverResponse = new ServerResponse(appKey);
        }
        return serverResponse;
    }

    public void reportElapsedTime(long elapsedTime) {
        Log.i("MediationManager", "elapsed time " + elapsedTime);
    }

    /** Forgets the init server's answer. */
    public synchronized void release() {
        serverResponse = null;
    }
}
