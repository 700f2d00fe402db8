// Stand-in for the nivolppa SDK's waterfall info; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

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

    @Override
    public String toString() {
        return "MaxAdWaterfallInfo{adUnitId=" + adUnitId + ", network=" + networkName
                + ", " + (filled ? "filled" : "no fill") + ", latencyMillis=" + latencyMillis + "}";
    }
}
