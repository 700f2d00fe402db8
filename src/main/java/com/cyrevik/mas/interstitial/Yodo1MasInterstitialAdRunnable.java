/*
 * Lets loadAd hand the start of the adapter requests to the UI thread: run calls loadAdapters on
 * the ad it holds.
 */
package com.cyrevik.mas.interstitial;

public final class Yodo1MasInterstitialAdRunnable implements Runnable {
    public final Yodo1MasInterstitialAd ad;

    public Yodo1MasInterstitialAdRunnable(Yodo1MasInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        ad.loadAdapters();
    }
}
