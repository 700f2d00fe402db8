// Stand-in for the nivolppa SDK's MaxAdViewAdListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxAdViewAdListener: the events of a banner view.
 */
public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
