// Stand-in for the nivolppa SDK's ad service; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

import com.nivolppa.StandIn;

/**
 * Stand-in for the nivolppa SDK's ad service: serves an ad of the asked size once the SDK is
 * initialised; before that, or with no size, the load fails with no fill.
 */
public class nivolppaAdService {

    /** The error code of a load that was not filled. */
    public static final int NO_FILL = 1;

    private final nivolppaSdk sdk;

    nivolppaAdService(nivolppaSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(nivolppaAdSize adSize, nivolppaAdLoadListener listener) {
        StandIn.post(() -> {
            if (sdk.isInitialized() && adSize != null) {
                listener.adReceived(new nivolppaAd());
            } else {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
