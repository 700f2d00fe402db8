/*
 * Stored in the view's config; setting it also turns on revenue reporting for banners.
 */
package com.cyrevik.mas.banner;

import com.cyrevik.mas.ad.Yodo1MasAdValue;

/**
 * Gets the value of the adapter on screen for each revenue event of a banner view.
 */
public interface Yodo1MasBannerAdRevenueListener {
    void onBannerAdPayRevenue(Yodo1MasBannerAdView bannerAdView, Yodo1MasAdValue adValue);
}
