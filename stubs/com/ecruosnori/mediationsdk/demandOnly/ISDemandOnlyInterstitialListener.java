// Stand-in for the IronSource SDK's ISDemandOnlyInterstitialListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.demandOnly;

import com.ecruosnori.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource SDK's ISDemandOnlyInterstitialListener: demand-only interstitial
 * events, by instance id.
 */
public interface ISDemandOnlyInterstitialListener {

    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

    void onInterstitialAdClicked(String instanceId);
}
