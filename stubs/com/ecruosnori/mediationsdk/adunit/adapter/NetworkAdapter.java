// Stand-in for an ad network's adapter that the IronSource SDK loads ads through; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ecruosnori.mediationsdk.ISBannerSize;
import com.ecruosnori.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.AdapterAdFullScreenInterface;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.AdapterBannerInterface;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdLoadListener;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdRewardListener;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdInterface;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.Placeholder;

/**
 * Stand-in for one ad network's adapter, by the network's name: a load fills for a non-empty ad
 * unit id and answers on the main thread. A show of a loaded full-screen ad posts opened, show
 * success, visible, started, the reward (to a listener that takes one), ended and closed, and uses
 * the ad up; a show of one not loaded posts a show failure. A loaded native ad's texts name the
 * network and the ad unit; a loaded banner is a purple placeholder of its size that shows its ad
 * markup, or the network's name without one.
 */
public class NetworkAdapter implements AdapterAdFullScreenInterface<Void>, AdapterNativeAdInterface, AdapterBannerInterface {

    /** The error code of a load that was not filled. */
    public static final int NO_FILL = 1;
    /** The error code of a show of an ad that is not loaded. */
    public static final int NOT_READY = 2;

    private static final int COLOR = 0xFF6A1B9A;

    private final String networkName;
    private final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());

    public NetworkAdapter(String networkName) {
        this.networkName = networkName;
    }

    @Override
    public void loadAd(AdData adData, AdapterAdLoadListener listener) {
        String adUnitId = adData.getAdUnitId();
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(NO_FILL, networkName + ": no fill for ad unit '" + adUnitId + "'");
                return;
            }
            loaded.add(adUnitId);
            listener.onAdLoadSuccess();
        });
    }

    @Override
    public boolean isAdAvailable(AdData adData) {
        return loaded.contains(adData.getAdUnitId());
    }

    @Override
    public void showAd(AdData adData, AdapterAdInteractionListener listener) {
        boolean ready = loaded.remove(adData.getAdUnitId());
        Placeholder.post(() -> {
            if (!ready) {
                listener.onAdShowFailed(NOT_READY, networkName + ": no ad loaded for ad unit '" + adData.getAdUnitId() + "'");
                return;
            }
            listener.onAdOpened();
            listener.onAdShowSuccess();
            listener.onAdVisible();
            listener.onAdStarted();
            if (listener instanceof AdapterAdRewardListener) {
                ((AdapterAdRewardListener) listener).onAdRewarded();
            }
            listener.onAdEnded();
            listener.onAdClosed();
        });
    }

    @Override
    public AdapterNativeAdData getNativeAdData(AdData adData) {
        if (!isAdAvailable(adData)) {
            return null;
        }
        return new AdapterNativeAdData(networkName + " ad", "An ad of " + networkName + " for " + adData.getAdUnitId(),
                networkName, "Open", new AdapterNativeAdData.Image(new ColorDrawable(COLOR), null));
    }

    @Override
    public AdapterNativeAdViewBinder getNativeAdViewBinder(AdData adData) {
        return isAdAvailable(adData) ? new AdapterNativeAdViewBinder() : null;
    }

    @Override
    public void destroyAd(AdData adData) {
        loaded.remove(adData.getAdUnitId());
    }

    @Override
    public View getBannerView(Activity activity, AdData adData) {
        if (activity == null || !isAdAvailable(adData)) {
            return null;
        }
        ISBannerSize size = adData.getBannerSize();
        FrameLayout banner = new FrameLayout(activity);
        Placeholder.show(banner, adData.getAdm() == null ? networkName : adData.getAdm(), COLOR, size.getWidth(), size.getHeight(), null);
        return banner;
    }
}
