// Stand-in for the nivolppa SDK's MaxInterstitialAd; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.ads;

import android.app.Activity;

import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxAdListener;

/**
 * Stand-in for the nivolppa SDK's MaxInterstitialAd: an interstitial of one ad unit (see
 * FullscreenAd).
 */
public class MaxInterstitialAd {

    private final FullscreenAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new FullscreenAd(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        ad.listener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.localExtraParameters.put(key, value);
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(String placement, String customData) {
        ad.show(placement, customData);
    }

    public void destroy() {
        ad.destroy();
    }
}
