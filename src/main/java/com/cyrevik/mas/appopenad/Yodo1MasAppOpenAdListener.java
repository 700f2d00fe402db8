/*
 * Callbacks from Yodo1MasAppOpenAd. A load failure fires only after every unit has failed. A
 * failure to open comes from a show with nothing loaded or from a unit's -600201.
 */
package com.cyrevik.mas.appopenad;

import com.cyrevik.mas.error.Yodo1MasError;

/**
 * Events of the app open ad. A load failure may arrive late when autoDelayIfLoadFail is set.
 */
public interface Yodo1MasAppOpenAdListener {
    void onAppOpenAdLoaded(Yodo1MasAppOpenAd ad);

    void onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd ad, Yodo1MasError error);

    void onAppOpenAdOpened(Yodo1MasAppOpenAd ad);

    void onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd ad, Yodo1MasError error);

    void onAppOpenAdClosed(Yodo1MasAppOpenAd ad);
}
