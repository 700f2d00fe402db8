// Stand-in for the IronSource SDK's LevelPlayInterstitialListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.sdk;

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource SDK's LevelPlayInterstitialListener: the interstitial's events.
 */
public interface LevelPlayInterstitialListener {

    void onAdReady(AdInfo adInfo);

    void onAdLoadFailed(IronSourceError error);

    void onAdOpened(AdInfo adInfo);

    void onAdShowSucceeded(AdInfo adInfo);

    void onAdShowFailed(IronSourceError error, AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);
}
