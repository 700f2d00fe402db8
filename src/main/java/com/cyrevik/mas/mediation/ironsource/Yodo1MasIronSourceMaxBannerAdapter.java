/*
 * Wraps an IronSource banner layout as a mediation banner adapter. loadBannerAdvert creates the
 * layout on first use, with a size mapped from bannerConfig and the listener below, then asks
 * IronSource to load it. The listener's events move bannerState and advertAdapterState and report
 * through callback and callbackAdapterState; on failure it also advances with nextBanner and
 * schedules another load. dismissBannerAdvert with clean destroys the layout, so the next load
 * builds a new one. bannerAd and the inherited state fields are the state the listener and the
 * methods share.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ecruosnori.mediationsdk.ISBannerSize;
import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.IronSourceBannerLayout;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.sdk.LevelPlayBannerListener;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertState;

import java.util.List;

public class Yodo1MasIronSourceMaxBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Null until the first load and again after a cleaning dismiss; getBannerView returns it as
     * is, so callers get null at those times.
     */
    private IronSourceBannerLayout bannerAd = null;

    /**
     * Attached to the layout once, when it is created, so the events of this adapter's banner
     * arrive here.
     */
    private final LevelPlayBannerListener bannerListener = new LevelPlayBannerListener() {

        @Override
        public void onAdLoaded(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdLoaded");

            // Set before the callbacks run, so state read from inside them already shows LOADED.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;

            callback(Yodo1MasAdEvent.CODE_LOADED, TAG + ":{method: onAdLoaded}");

            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADED;

            callbackAdapterState();
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {

            String message = "method: onAdLoadFailed" + ", errorCode: " + ironSourceError.getErrorCode() + " errorMessage: " + ironSourceError.getErrorMessage();

            Yodo1MasLog.d(TAG, message);

            // Reset to NONE rather than left at LOADING, so the LOADING guard in loadBannerAdvert
            // does not block a later attempt.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(error);

            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;

            callbackAdapterState();

            // The failure is reported first; only then does the adapter move on with nextBanner
            // and schedule another load.
            nextBanner();

            loadBannerAdvertDelayed();
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdClicked");
        }

        @Override
        public void onAdLeftApplication(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdLeftApplication");
        }

        @Override
        public void onAdScreenPresented(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdScreenPresented");

            callback(Yodo1MasAdEvent.CODE_OPENED, TAG + ":{method: onAdScreenPresented}");
        }

        @Override
        public void onAdScreenDismissed(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdScreenDismissed");

            // Closing the full-screen view resets the state and immediately requests a fresh
            // banner through the inherited no-argument loadBannerAdvert.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;

            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{method: onAdScreenDismissed}");

            loadBannerAdvert();
        }
    };

    public Yodo1MasIronSourceMaxBannerAdapter(List<AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isBannerAdvertLoaded() {

        // The base call runs only for its side effects; its result is ignored and readiness
        // depends on this adapter's layout and state.
        super.isBannerAdvertLoaded();

        return (bannerAd != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED);
    }

    @Override
    public void loadBannerAdvert(final Activity activity) {

        super.loadBannerAdvert(activity);

        // Loading waits until a related adapter reports its SDK initialised; with no related
        // adapter the load goes ahead.
        if (null != relateAdapter && !relateAdapter.isInitSDK())
            return;

        // create banner with dimension
        if (null == bannerAd) {

            // The size is read from bannerConfig only here, so a changed size takes effect only
            // after a cleaning dismiss.
            bannerAd = new IronSourceBannerLayout(activity, getBannerSize());

            bannerAd.setLevelPlayBannerListener(bannerListener);
        }

        // Calls made while a request is pending do nothing, so the layout has only one loadBanner
        // request outstanding.
        if (bannerState != AdvertState.LOADING) {

            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");

            // An empty placement leaves the layout's placement name as it was.
            if (!TextUtils.isEmpty(placement))
                bannerAd.setPlacementName(placement);

            IronSource.loadBanner(bannerAd);

            bannerState = AdvertState.LOADING;

            advertAdapterState = AdvertAdapterState.LOADING;
        }
    }

    /**
     * Maps the configured size. LargeBanner becomes LARGE, IABMediumRectangle RECTANGLE,
     * AdaptiveBanner a BANNER-sized copy marked adaptive, and any other size falls back to BANNER.
     */
    private ISBannerSize getBannerSize() {

        // bannerConfig.size must not be null, because size.name() below is called on it directly.
        Yodo1MasBannerAdSize size = bannerConfig.size;

        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());

        ISBannerSize bannerSize = ISBannerSize.BANNER;

        if (Yodo1MasBannerAdSize.LargeBanner == size) {

            bannerSize = ISBannerSize.LARGE;

        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {

            bannerSize = ISBannerSize.RECTANGLE;

        } else if (Yodo1MasBannerAdSize.SmartBanner == size) {

            // SmartBanner maps to SMART.
            bannerSize = ISBannerSize.SMART;

        } else if (Yodo1MasBannerAdSize.AdaptiveBanner == size) {

            // For example, AdaptiveBanner yields a new size named "BANNER" with BANNER's width and
            // height and the adaptive flag set, and the shared BANNER constant is not modified.
            bannerSize = new ISBannerSize("BANNER", ISBannerSize.BANNER.getWidth(), ISBannerSize.BANNER.getHeight());
            bannerSize.setAdaptive(true);

        } else {
            bannerSize = ISBannerSize.BANNER;
        }
        return bannerSize;
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean clean) {

        super.dismissBannerAdvert(clean);

        // Without clean, only the base dismissal runs, and the layout, its listener and its state
        // are kept for reuse.
        if (bannerAd != null && clean) {
            IronSource.destroyBanner(bannerAd);

            bannerAd = null;

            bannerState = AdvertState.NONE;

            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isMax() {
        return true;
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }
}
