/*
 * Reports a show blocked by capping or pacing. When run, it clears the ad's request state, then
 * passes -600205 to any set listener as a load failure.
 */
package com.cyrevik.mas.interstitial;

import com.cyrevik.mas.error.Yodo1MasError;

public class Yodo1MasInterstitialAdCappingBlockedRunnable implements Runnable {
    private final Yodo1MasInterstitialAd ad;

    public Yodo1MasInterstitialAdCappingBlockedRunnable(Yodo1MasInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.reset();

        Yodo1MasError error = new Yodo1MasError(-600205, ad.TAG + ":{Ad requests are blocked by MAS capping/pacing feature}");

        if (ad.listener != null)
            ad.listener.onInterstitialAdFailedToLoad(ad, error);
    }
}
