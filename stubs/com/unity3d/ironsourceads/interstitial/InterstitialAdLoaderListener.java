// Stand-in for the LevelPlay SDK's InterstitialAdLoaderListener; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.interstitial;

import com.ralrelio.mediation.AdLoadCallback;

/**
 * Stand-in for the LevelPlay SDK's InterstitialAdLoaderListener: the publisher's listener of an
 * interstitial load, given the loaded interstitial or the error.
 */
public interface InterstitialAdLoaderListener extends AdLoadCallback<InterstitialAd> {
}
