package com.cyrevik.mas.interstitial;

import com.cyrevik.mas.error.Yodo1MasError;

/**
 * Closed and failed-to-open both follow a reset, so a new load is needed after either one. A
 * delayed load failure arrives on the main looper.
 */
public interface Yodo1MasInterstitialAdListener {
    /**
     * This method gets called when ad is ready to show.
     */
    void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad);

    /**
     * This method gets called when ad fails to load.
     */
    void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, Yodo1MasError error);

    /**
     * This method gets called when ad is opened.
     */
    void onInterstitialAdOpened(Yodo1MasInterstitialAd ad);

    /**
     * This method gets called when ad fails to open.
     */
    void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, Yodo1MasError error);

    /**
     * This method gets called when ad has closed.
     */
    void onInterstitialAdClosed(Yodo1MasInterstitialAd ad);
}
