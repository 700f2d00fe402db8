// Stand-in for the nivolppa SDK's nivolppaAdViewEventListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.adview;

import com.nivolppa.sdk.nivolppaAd;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdViewEventListener: what happens to an ad view after it
 * shows.
 */
public interface nivolppaAdViewEventListener {

    void adOpenedFullscreen(nivolppaAd ad, nivolppaAdView adView);

    void adClosedFullscreen(nivolppaAd ad, nivolppaAdView adView);

    void adLeftApplication(nivolppaAd ad, nivolppaAdView adView);

    void adFailedToDisplay(nivolppaAd ad, nivolppaAdView adView, nivolppaAdViewDisplayErrorCode code);
}
