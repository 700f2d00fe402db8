// Stand-in for the nivolppa SDK's nivolppaAdLoadListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdLoadListener: the result of one ad load.
 */
public interface nivolppaAdLoadListener {

    void adReceived(nivolppaAd ad);

    void failedToReceiveAd(int errorCode);
}
