// Stand-in for the LevelPlay SDK's IronSourceAds; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads;

/**
 * Stand-in for the LevelPlay SDK's IronSourceAds: here only its ad formats.
 */
public class IronSourceAds {

    public enum AdFormat {
        BANNER, INTERSTITIAL, REWARDED, NATIVE_AD
    }
}
