// Stand-in for the LevelPlay SDK's InterstitialAdRequest; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.interstitial;

import com.unity3d.ironsourceads.AdRequest;

/**
 * Stand-in for the LevelPlay SDK's InterstitialAdRequest: an interstitial from ad markup.
 */
public class InterstitialAdRequest extends AdRequest {

    public InterstitialAdRequest(String instanceId, String adm, String providerName) {
        super(instanceId, adm, providerName);
    }
}
