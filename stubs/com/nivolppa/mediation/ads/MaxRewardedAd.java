// Stand-in for the nivolppa SDK's MaxRewardedAd; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.ads;

import android.app.Activity;

import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the nivolppa SDK's MaxRewardedAd: one rewarded ad per ad unit, shared until
 * destroyed (see FullscreenAd).
 */
public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final FullscreenAd ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        ad = new FullscreenAd(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId, this);
        }
    }
}
