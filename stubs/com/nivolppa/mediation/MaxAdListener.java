// Stand-in for the nivolppa SDK's MaxAdListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxAdListener: load and display events of one ad.
 */
public interface MaxAdListener {

    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
