/*
 * Receives the revenue value of each paid impression, passed from an adapter through the
 * coordinator.
 */
package com.cyrevik.mas.rewardedinterstitial;

import com.cyrevik.mas.ad.Yodo1MasAdValue;

public interface Yodo1MasRewardedInterstitialAdRevenueListener {
    void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAd ad, Yodo1MasAdValue adValue);
}
