/*
 * Callback contract for one Yodo1MasBannerAdView; each event passes back the view that fired it,
 * so one listener can serve several banners.
 */
package com.cyrevik.mas.banner;

import com.cyrevik.mas.error.Yodo1MasError;

/**
 * Events of one banner view, passed on by Yodo1MasBannerHelper: 1003 loaded, 1004 failed to load,
 * 1001 opened, -1 failed to open, 1002 closed.
 */
public interface Yodo1MasBannerAdListener {
    void onBannerAdLoaded(Yodo1MasBannerAdView bannerAdView);

    void onBannerAdFailedToLoad(Yodo1MasBannerAdView bannerAdView, Yodo1MasError error);

    void onBannerAdOpened(Yodo1MasBannerAdView bannerAdView);

    void onBannerAdFailedToOpen(Yodo1MasBannerAdView bannerAdView, Yodo1MasError error);

    void onBannerAdClosed(Yodo1MasBannerAdView bannerAdView);
}
