// Stand-in for the nivolppa SDK's MaxNetworkResponseInfo; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxNetworkResponseInfo: how one network of a waterfall answered
 * a load.
 */
public class MaxNetworkResponseInfo {

    public enum AdLoadState {
        AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD
    }

    private final MaxMediatedNetworkInfo mediatedNetwork;
    private final AdLoadState adLoadState;
    private final long latencyMillis;
    private final MaxError error;

    MaxNetworkResponseInfo(MaxMediatedNetworkInfo mediatedNetwork, AdLoadState adLoadState, long latencyMillis, MaxError error) {
        this.mediatedNetwork = mediatedNetwork;
        this.adLoadState = adLoadState;
        this.latencyMillis = latencyMillis;
        this.error = error;
    }

    public MaxMediatedNetworkInfo getMediatedNetwork() {
        return mediatedNetwork;
    }

    public AdLoadState getAdLoadState() {
        return adLoadState;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public MaxError getError() {
        return error;
    }
}
