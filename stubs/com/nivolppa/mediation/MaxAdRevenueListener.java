// Stand-in for the nivolppa SDK's MaxAdRevenueListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxAdRevenueListener: an ad's impression was paid.
 */
public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
