// Stand-in for the nivolppa SDK's MaxAppOpenAd; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.ads;

import android.content.Context;

import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxAdListener;

/**
 * Stand-in for the nivolppa SDK's MaxAppOpenAd: an app-open ad of one ad unit (see FullscreenAd).
 */
public class MaxAppOpenAd {

    private final FullscreenAd ad;

    public MaxAppOpenAd(String adUnitId, Context context) {
        ad = new FullscreenAd(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void setListener(MaxAdListener listener) {
        ad.listener = listener;
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd() {
        ad.show(null, null);
    }

    public void destroy() {
        ad.destroy();
    }
}
