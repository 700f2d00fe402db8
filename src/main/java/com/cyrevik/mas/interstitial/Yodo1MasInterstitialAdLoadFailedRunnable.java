/*
 * When run, passes the error it was built with to the ad listener's load-failure callback.
 */
package com.cyrevik.mas.interstitial;

import com.cyrevik.mas.error.Yodo1MasError;

public class Yodo1MasInterstitialAdLoadFailedRunnable implements Runnable {
    private final Yodo1MasInterstitialAd ad;
    private final Yodo1MasError error;

    public Yodo1MasInterstitialAdLoadFailedRunnable(Yodo1MasInterstitialAd ad, Yodo1MasError error) {
        this.ad = ad;
        this.error = error;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, not when it is built.
        ad.listener.onInterstitialAdFailedToLoad(ad, error);
    }
}
