// Stand-in for the nivolppa SDK's MaxNativeAdListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.nativeAds;

import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxError;

/**
 * Stand-in for the nivolppa SDK's MaxNativeAdListener: load and click events of a native ad.
 */
public interface MaxNativeAdListener {

    void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);

    void onNativeAdClicked(MaxAd ad);
}
