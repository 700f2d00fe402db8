// Stand-in for the nivolppa SDK's banner view MaxAdView; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.ads;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.nivolppa.StandIn;
import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxAdRevenueListener;
import com.nivolppa.mediation.MaxAdViewAdListener;
import com.nivolppa.mediation.MaxAdWaterfallInfo;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.sdk.nivolppaSdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the nivolppa SDK's banner view MaxAdView: a load with an ad unit id fills it with a
 * banner-sized placeholder (screen-wide with the extra parameter "adaptive_banner" = "true"); the
 * ad counts as displayed and paid once the view is on screen.
 */
public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private String customData;
    private MaxAd ad;
    private boolean displayPending;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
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

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        Log.d("nivolppa", "load BANNER " + adUnitId + ", placement: " + placement + ", customData: " + customData);
        long start = SystemClock.elapsedRealtime();
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            boolean fill = !TextUtils.isEmpty(adUnitId);
            MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(adUnitId, "nivolppa", fill, SystemClock.elapsedRealtime() - start);
            if (!fill) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill for ad unit '" + adUnitId + "'", waterfall));
                }
                return;
            }
            ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, waterfall);
            nivolppaSdkUtils.Size size = "true".equals(extraParameters.get("adaptive_banner"))
                    ? new nivolppaSdkUtils.Size(0, MaxAdFormat.BANNER.getAdaptiveSize(getContext()).getHeight())
                    : MaxAdFormat.BANNER.getSize();
            StandIn.placeholder(this, "nivolppa MAX", size.getWidth(), size.getHeight(), v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            displayPending = true;
            if (isAttachedToWindow()) {
                displayed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        displayPending = false;
        ad = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (displayPending) {
            displayed();
        }
    }

    private void displayed() {
        displayPending = false;
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
