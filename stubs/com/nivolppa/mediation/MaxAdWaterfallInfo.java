// Stand-in for the nivolppa SDK's waterfall info; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the nivolppa SDK's waterfall info: which network answered a load of an ad unit,
 * whether it filled and how long it took.
 */
public class MaxAdWaterfallInfo {

    private final String adUnitId;
    private final String networkName;
    private final boolean filled;
    private final long latencyMillis;

    public MaxAdWaterfallInfo(String adUnitId, String networkName, boolean filled, long latencyMillis) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.filled = filled;
        this.latencyMillis = latencyMillis;
    }

    /**
     * The one network of the stand-in's waterfall and how it answered.
     */
    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        MaxError error = filled ? null : new MaxError(MaxError.NO_FILL, "No fill for ad unit '" + adUnitId + "'", this);
        return Collections.singletonList(new MaxNetworkResponseInfo(new MaxMediatedNetworkInfo(networkName),
                filled ? MaxNetworkResponseInfo.AdLoadState.AD_LOADED : MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD, latencyMillis, error));
    }

    @Override
    public String toString() {
        return "MaxAdWaterfallInfo{adUnitId=" + adUnitId + ", network=" + networkName
                + ", " + (filled ? "filled" : "no fill") + ", latencyMillis=" + latencyMillis + "}";
    }
}
