/*
 * A single callback for rewarded ad revenue, called with the ad and the value of one paid
 * impression.
 */
package com.cyrevik.mas.reward;

import com.cyrevik.mas.ad.Yodo1MasAdValue;

/**
 * Receives the value of each paid impression. Setting a listener turns on revenue reporting for
 * rewarded ads.
 */
public interface Yodo1MasRewardAdRevenueListener {
    void onRewardAdPayRevenue(Yodo1MasRewardAd ad, Yodo1MasAdValue adValue);
}
