// Stand-in for the LevelPlay SDK's InterstitialAd; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.interstitial;

import com.ralrelio.mediation.InterstitialAdHandler;

/**
 * Stand-in for the LevelPlay SDK's InterstitialAd: the publisher's loaded interstitial, over the
 * SDK's handler of it.
 */
public class InterstitialAd {

    private final InterstitialAdHandler handler;

    /**
     * Unlike LevelPlay's InterstitialAd, this has no way to show the ad or set a listener.
     */
    public InterstitialAd(InterstitialAdHandler handler) {
        this.handler = handler;
    }
}
