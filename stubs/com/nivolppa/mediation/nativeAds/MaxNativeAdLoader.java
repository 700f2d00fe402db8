// Stand-in for the nivolppa SDK's MaxNativeAdLoader; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.nativeAds;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nivolppa.StandIn;
import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxAdRevenueListener;
import com.nivolppa.mediation.MaxAdWaterfallInfo;
import com.nivolppa.mediation.MaxError;

/**
 * Stand-in for the nivolppa SDK's MaxNativeAdLoader: a load with an ad unit id renders a native ad
 * into the given view (or a new plain one) and reports it loaded, then paid; a click on it is
 * reported as a click.
 */
public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private String customData;
    private MaxAd ad;
    private MaxNativeAdView adView;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        Log.d("nivolppa", "load NATIVE " + adUnitId + ", placement: " + placement + ", customData: " + customData);
        long start = SystemClock.elapsedRealtime();
        StandIn.post(() -> {
            boolean fill = !TextUtils.isEmpty(adUnitId);
            MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(adUnitId, "nivolppa", fill, SystemClock.elapsedRealtime() - start);
            if (!fill) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill for ad unit '" + adUnitId + "'", waterfall));
                }
                return;
            }
            MaxAd loaded = new MaxAd(adUnitId, MaxAdFormat.NATIVE, waterfall);
            ad = loaded;
            adView = view != null ? view : new MaxNativeAdView(null, context);
            adView.render(loaded, v -> {
                if (listener != null) {
                    listener.onNativeAdClicked(loaded);
                }
            });
            if (listener != null) {
                listener.onNativeAdLoaded(adView, loaded);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loaded);
            }
        });
    }

    /**
     * Takes the given ad, if it is the one this loader rendered, off its view.
     */
    public void destroy(MaxAd ad) {
        if (ad != null && ad == this.ad) {
            adView.clear();
            this.ad = null;
            adView = null;
        }
    }
}
