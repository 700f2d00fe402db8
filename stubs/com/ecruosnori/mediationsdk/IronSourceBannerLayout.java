// Stand-in for the IronSource SDK's banner view IronSourceBannerLayout; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * Stand-in for the IronSource SDK's banner view IronSourceBannerLayout: IronSource.loadBanner
 * fills it with a placeholder of its size; a click on it counts as a click that leaves the app.
 */
public class IronSourceBannerLayout extends FrameLayout {

    private final ISBannerSize size;
    private LevelPlayBannerListener listener;
    private String placementName;
    private boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }

    /**
     * The answer to IronSource.loadBanner: null when filled, else why not.
     */
    void onLoadResult(IronSourceError error) {
        if (destroyed) {
            return;
        }
        if (error != null) {
            if (listener != null) {
                listener.onAdLoadFailed(error);
            }
            return;
        }
        StandIn.placeholder(this, "IronSource", size.adaptive ? 0 : size.width, size.height, v -> {
            if (listener != null) {
                listener.onAdClicked(new AdInfo());
                listener.onAdLeftApplication(new AdInfo());
            }
        });
        IronSource.impression();
        if (listener != null) {
            listener.onAdLoaded(new AdInfo());
        }
    }

    void destroyLayout() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
