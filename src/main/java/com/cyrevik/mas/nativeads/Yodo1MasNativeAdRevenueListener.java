package com.cyrevik.mas.nativeads;

import com.cyrevik.mas.ad.Yodo1MasAdValue;

/**
 * Gets revenue events, each paired with the view that showed the ad.
 */
public interface Yodo1MasNativeAdRevenueListener {

    /**
     * Native 广告收益的回调
     *
     * @param nativeAdView   自己定义的 Native 广告视图
     * @param adValue        基本广告信息
     */
    void onNativedAdPayRevenue(Yodo1MasNativeAdView nativeAdView, Yodo1MasAdValue adValue);
}
