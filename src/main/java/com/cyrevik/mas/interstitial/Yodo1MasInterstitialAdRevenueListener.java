package com.cyrevik.mas.interstitial;

import com.cyrevik.mas.ad.Yodo1MasAdValue;

/**
 * Called for each adapter revenue event with that adapter's adValue, only while a revenue listener
 * is set.
 */
public interface Yodo1MasInterstitialAdRevenueListener {
    /**
     * This method gets called when the ad has paid revenue.
     */
    void onInterstitialAdPayRevenue(Yodo1MasInterstitialAd ad, Yodo1MasAdValue adValue);
}
