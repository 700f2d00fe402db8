// Stand-in for the LevelPlay SDK's RewardedAd; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.rewarded;

import com.ralrelio.mediation.AdInstanceWrapper;

/**
 * Stand-in for the LevelPlay SDK's RewardedAd: the publisher's loaded rewarded ad, over the SDK's
 * wrapper of it.
 */
public class RewardedAd {

    private final AdInstanceWrapper adInstance;

    /**
     * Unlike LevelPlay's RewardedAd, this has no way to show the ad or set a listener.
     */
    public RewardedAd(AdInstanceWrapper adInstance) {
        this.adInstance = adInstance;
    }
}
