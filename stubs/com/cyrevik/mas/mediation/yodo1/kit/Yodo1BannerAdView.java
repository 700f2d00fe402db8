// Stand-in for the house-ad kit's banner view; outside code that cannot be had here (README, "Stand-ins").
package com.cyrevik.mas.mediation.yodo1.kit;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the house-ad kit's banner view (an ad service's client): it starts its first load
 * when built; a load for an activity that is still there fills it with a 320x50 dp placeholder.
 * The ad counts as shown once the view is on screen; a click on it is reported as a click.
 */
public class Yodo1BannerAdView extends FrameLayout {

    public interface OnYodo1AdsCallBack {
        void setOnAdLoadSuccessListener();

        void setOnAdLoadFailedListener();

        void setOnAdShowSuccessListener();

        void setOnAdCloseListener();

        void setOnAdClickListener();
    }

    private final Activity activity;
    private OnYodo1AdsCallBack callback;
    private boolean loaded;
    private boolean showPending;

    public Yodo1BannerAdView(Activity activity) {
        super(activity);
        this.activity = activity;
        loadAds();
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack callback) {
        this.callback = callback;
    }

    public void loadAds() {
        KitStandIn.post(() -> {
            loaded = KitStandIn.fills(activity);
            if (!loaded) {
                if (callback != null) {
                    callback.setOnAdLoadFailedListener();
                }
                return;
            }
            KitStandIn.placeholder(this, "Yodo1", 320, 50, v -> {
                if (callback != null) {
                    callback.setOnAdClickListener();
                }
            });
            if (callback != null) {
                callback.setOnAdLoadSuccessListener();
            }
            showPending = true;
            if (isAttachedToWindow()) {
                shown();
            }
        });
    }

    public boolean adLoaded() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showPending) {
            shown();
        }
    }

    private void shown() {
        showPending = false;
        if (callback != null) {
            callback.setOnAdShowSuccessListener();
        }
    }
}
