/*
 * Events sent to the app by the rewarded interstitial coordinator: loaded or failed to load,
 * opened or failed to open, reward earned and closed. Each gets the coordinator instance, and the
 * two failures also get the error.
 */
package com.cyrevik.mas.rewardedinterstitial;

import com.cyrevik.mas.error.Yodo1MasError;

public interface Yodo1MasRewardedInterstitialAdListener {
    void onRewardedInterstitialAdClosed(Yodo1MasRewardedInterstitialAd ad);

    void onRewardedInterstitialAdEarned(Yodo1MasRewardedInterstitialAd ad);

    void onRewardedInterstitialAdFailedToLoad(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error);

    void onRewardedInterstitialAdFailedToOpen(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error);

    void onRewardedInterstitialAdLoaded(Yodo1MasRewardedInterstitialAd ad);

    void onRewardedInterstitialAdOpened(Yodo1MasRewardedInterstitialAd ad);
}
