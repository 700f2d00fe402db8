// Stand-in for the nivolppa SDK's nivolppaAdDisplayListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdDisplayListener: an ad was shown or hidden.
 */
public interface nivolppaAdDisplayListener {

    void adDisplayed(nivolppaAd ad);

    void adHidden(nivolppaAd ad);
}
