// Stand-in for the nivolppa SDK's nivolppaAdClickListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdClickListener: an ad was clicked.
 */
public interface nivolppaAdClickListener {

    void adClicked(nivolppaAd ad);
}
