/*
 * Yodo1MasAppOpenAd calls it with the paying adapter's adValue on each revenue event.
 */
package com.cyrevik.mas.appopenad;

import com.cyrevik.mas.ad.Yodo1MasAdValue;

/**
 * Receives the value of each paid impression. Setting a listener turns on revenue reporting for
 * app open ads.
 */
public interface Yodo1MasAppOpenAdRevenueListener {
    void onAppOpenAdPayRevenue(Yodo1MasAppOpenAd ad, Yodo1MasAdValue adValue);
}
