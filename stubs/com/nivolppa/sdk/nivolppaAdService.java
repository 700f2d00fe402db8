// Stand-in for the nivolppa SDK's ad service; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.nivolppa.StandIn;

/**
 * Stand-in for the nivolppa SDK's ad service: serves an ad of the asked size, or of a non-empty ad
 * unit id, once the SDK is initialised; otherwise the load fails with no fill. Showing a served ad
 * posts displayed, its video played to the end and hidden, and uses it up; showing it again does
 * nothing.
 */
public class nivolppaAdService {

    /** The error code of a load that was not filled. */
    public static final int NO_FILL = 1;

    private final nivolppaSdk sdk;

    nivolppaAdService(nivolppaSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(nivolppaAdSize adSize, nivolppaAdLoadListener listener) {
        serve(adSize != null, listener);
    }

    public void loadNextAd(String adUnitId, nivolppaAdLoadListener listener) {
        serve(!TextUtils.isEmpty(adUnitId), listener);
    }

    private void serve(boolean fill, nivolppaAdLoadListener listener) {
        StandIn.post(() -> {
            if (sdk.isInitialized() && fill) {
                listener.adReceived(new nivolppaAd());
            } else {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }

    public void showAd(nivolppaAd ad, Activity activity, nivolppaAdDisplayListener displayListener,
                       nivolppaAdClickListener clickListener, nivolppaAdVideoPlaybackListener playbackListener) {
        if (ad == null || ad.shown || activity == null || activity.isFinishing()) {
            return;
        }
        ad.shown = true;
        StandIn.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
                playbackListener.videoPlaybackEnded(ad, 100, true);
            }
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
