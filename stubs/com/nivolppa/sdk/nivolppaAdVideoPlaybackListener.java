// Stand-in for the nivolppa SDK's nivolppaAdVideoPlaybackListener; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdVideoPlaybackListener: video start and end of an ad.
 */
public interface nivolppaAdVideoPlaybackListener {

    void videoPlaybackBegan(nivolppaAd ad);

    void videoPlaybackEnded(nivolppaAd ad, double percentViewed, boolean fullyWatched);
}
