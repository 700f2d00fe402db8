// Stand-in for the LevelPlay SDK's LevelPlayAdInfo; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.mediation;

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;

/**
 * Stand-in for the LevelPlay SDK's LevelPlayAdInfo: the ad unit, format and placement an ad event
 * is about.
 */
public class LevelPlayAdInfo {

    private final String adUnitId;
    private final String adFormat;
    private final String placementName;

    /**
     * adInfo is ignored here; the real LevelPlayAdInfo also gives network, revenue and auction
     * details.
     */
    public LevelPlayAdInfo(String adUnitId, String adFormat, AdInfo adInfo, String placementName) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.placementName = placementName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getPlacementName() {
        return placementName;
    }
}
