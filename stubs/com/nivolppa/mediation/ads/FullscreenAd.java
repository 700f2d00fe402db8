// Helper of the nivolppa stand-ins, not a class of the SDK it stands in for.
package com.nivolppa.mediation.ads;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nivolppa.StandIn;
import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxAdListener;
import com.nivolppa.mediation.MaxAdWaterfallInfo;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.MaxReward;
import com.nivolppa.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper of the nivolppa stand-ins (not a class of the SDK): load and show shared by MaxAppOpenAd,
 * MaxInterstitialAd and MaxRewardedAd. A load with an ad unit id fills; a show of the loaded ad
 * posts displayed, the reward (rewarded listeners only) and hidden, and uses the ad up.
 */
final class FullscreenAd {

    final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAd loaded;
    private boolean destroyed;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    boolean isReady() {
        return loaded != null;
    }

    void load() {
        long start = SystemClock.elapsedRealtime();
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            boolean fill = !TextUtils.isEmpty(adUnitId);
            MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(adUnitId, "nivolppa", fill, SystemClock.elapsedRealtime() - start);
            loaded = fill ? new MaxAd(adUnitId, format, waterfall) : null;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(loaded);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill for ad unit '" + adUnitId + "'", waterfall));
            }
        });
    }

    void show(String placement, String customData) {
        Log.d("nivolppa", "show " + format.getLabel() + " " + adUnitId + ", placement: " + placement + ", customData: " + customData);
        MaxAd ad = loaded;
        loaded = null;
        StandIn.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (ad == null) {
                MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(adUnitId, "nivolppa", false, 0);
                listener.onAdDisplayFailed(new MaxAd(adUnitId, format, waterfall), new MaxError(MaxError.NOT_READY, "Ad not loaded", waterfall));
                return;
            }
            listener.onAdDisplayed(ad);
            if (listener instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                rewarded.onRewardedVideoStarted(ad);
                rewarded.onRewardedVideoCompleted(ad);
                rewarded.onUserRewarded(ad, new MaxReward());
            }
            listener.onAdHidden(ad);
        });
    }

    void destroy() {
        destroyed = true;
        loaded = null;
    }
}
