// Stand-in for the LevelPlay SDK's RewardedAdRequest; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.rewarded;

import com.unity3d.ironsourceads.AdRequest;

/**
 * Stand-in for the LevelPlay SDK's RewardedAdRequest: a rewarded ad from ad markup.
 */
public class RewardedAdRequest extends AdRequest {

    public RewardedAdRequest(String instanceId, String adm, String providerName) {
        super(instanceId, adm, providerName);
    }
}
