// Stand-in for the house-ad kit's app-open ad; outside code that cannot be had here (README, "Stand-ins").
package com.cyrevik.mas.mediation.yodo1.kit;

import android.app.Activity;

/**
 * Stand-in for the house-ad kit's app-open ad (an ad service's client): a load for an activity
 * that is still there fills; showing the loaded ad posts shown, then closed, and uses it up.
 * The kit's callback has no show failure: a show with nothing loaded does nothing.
 */
public class Yodo1AppOpenAdView {

    public interface OnYodo1AdsCallBack {
        void setOnAdLoadSuccessListener();

        void setOnAdLoadFailedListener();

        void setOnAdShowSuccessListener();

        void setOnAdCloseListener();

        void setOnAdClickListener();
    }

    private OnYodo1AdsCallBack callback;
    private boolean loaded;
    private boolean removed;

    public Yodo1AppOpenAdView(Activity activity) {
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack callback) {
        this.callback = callback;
    }

    public void loadAds(Activity activity) {
        boolean fill = KitStandIn.fills(activity);
        KitStandIn.post(() -> {
            if (removed) {
                return;
            }
            loaded = fill;
            if (callback == null) {
                return;
            }
            if (fill) {
                callback.setOnAdLoadSuccessListener();
            } else {
                callback.setOnAdLoadFailedListener();
            }
        });
    }

    public void showYodo1Ads(Activity activity) {
        if (!loaded || !KitStandIn.fills(activity)) {
            return;
        }
        loaded = false;
        KitStandIn.post(() -> {
            if (removed || callback == null) {
                return;
            }
            callback.setOnAdShowSuccessListener();
            callback.setOnAdCloseListener();
        });
    }

    public void removeYodo1Ads() {
        removed = true;
        loaded = false;
        callback = null;
    }
}
