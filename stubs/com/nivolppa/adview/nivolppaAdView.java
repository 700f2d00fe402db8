// Stand-in for the nivolppa SDK's banner view nivolppaAdView; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.adview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.nivolppa.StandIn;
import com.nivolppa.sdk.nivolppaAd;
import com.nivolppa.sdk.nivolppaAdClickListener;
import com.nivolppa.sdk.nivolppaAdDisplayListener;
import com.nivolppa.sdk.nivolppaAdLoadListener;
import com.nivolppa.sdk.nivolppaAdService;
import com.nivolppa.sdk.nivolppaAdSize;

/**
 * Stand-in for the nivolppa SDK's banner view nivolppaAdView: a load with an ad unit id fills it
 * with a placeholder of the asked size; the ad counts as displayed once the view is on screen, and
 * a click on it counts as a click that leaves the app.
 */
public class nivolppaAdView extends FrameLayout {

    private final nivolppaAdSize adSize;
    private final String adUnitId;
    private nivolppaAdLoadListener loadListener;
    private nivolppaAdDisplayListener displayListener;
    private nivolppaAdViewEventListener eventListener;
    private nivolppaAdClickListener clickListener;
    private nivolppaAd ad;
    private boolean displayPending;
    private boolean destroyed;

    public nivolppaAdView(nivolppaAdSize adSize, String adUnitId, Context context) {
        super(context);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void setAdLoadListener(nivolppaAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(nivolppaAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdViewEventListener(nivolppaAdViewEventListener listener) {
        eventListener = listener;
    }

    public void setAdClickListener(nivolppaAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(nivolppaAdService.NO_FILL);
                }
                return;
            }
            ad = new nivolppaAd();
            StandIn.placeholder(this, "nivolppa", adSize.getWidth(), adSize.getHeight(), v -> clicked());
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
            displayPending = true;
            if (isAttachedToWindow()) {
                displayed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        displayPending = false;
        ad = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (displayPending) {
            displayed();
        }
    }

    private void displayed() {
        displayPending = false;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    private void clicked() {
        if (clickListener != null) {
            clickListener.adClicked(ad);
        }
        if (eventListener != null) {
            eventListener.adLeftApplication(ad, this);
        }
    }
}
