/*
 * Loads and shows app-open ads through a MaxAppOpenAd and turns its listener events into the base
 * class's load, error, open, click and close callbacks. loadAppOpenAdvert replaces any earlier ad
 * object with a fresh one and marks the status LOADING. onAdLoaded then stores network, price and
 * revenue details and passes an analytics result to callbackLoad, while onAdLoadFailed builds the
 * same kind of result from the error. The show method acts only on an ad that reports ready.
 * Displayed ads reach the record listener only if the parent adapter has set it.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;
import android.text.TextUtils;

import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdListener;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.ads.MaxAppOpenAd;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;

public class Yodo1MasnivolppaMaxAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {

    /**
     * Null until setAdRecordListener is called; onAdDisplayed skips reporting while it is null.
     */
    private Yodo1MasMaxAdRecordListener mAdRecordListener;

    /**
     * Owned by this adapter: replaced on each load and destroyed either before replacement or in
     * destroy.
     */
    private MaxAppOpenAd appOpenAd;

    public Yodo1MasnivolppaMaxAppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();

        if (appOpenAd != null) {
            appOpenAd.destroy();
        }

        // Clearing the reference makes isAppOpenAdLoaded return false, so a later show does
        // nothing.
        appOpenAd = null;
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);

        String adUnitId = getAdUnitId();
        // With no ad unit configured, no ad object is created and no load callback fires from this
        // method.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A second call while a request is in flight is ignored rather than replacing the pending
        // ad.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        String message = "method: loadAppOpenAdvert, loading AppOpen ad...";
        Yodo1MasLog.d(TAG, message);

        trackLoadTime();

        // Status and start time are set before loadAd, since the listener callbacks arrive after
        // this method returns.
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        // Each load creates a new ad object that replaces the previous one, destroyed first.
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
        appOpenAd = new MaxAppOpenAd(adUnitId, activity);
        // The listener is attached before loadAd so no load event is missed.
        appOpenAd.setListener(appOpenAdListener);
        appOpenAd.loadAd();
    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);

        // Showing without a ready ad is ignored; no error callback is raised here.
        if (!isAppOpenAdLoaded()) {
            return;
        }

        String message = "method: showAppOpenAdvert, show appOpen ad...";
        Yodo1MasLog.d(TAG, message);
        appOpenAd.showAd();
    }

    private final MaxAdListener appOpenAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            String message = "method: onAdLoaded, appOpenAd, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);

            adSource = ad.getNetworkName();
            // The price is revenue scaled by 1000, for example revenue 0.002 gives a price of 2.0.
            price = ad.getRevenue() * 1000.;
            adNetworkUnitId = ad.getAdUnitId();
            adSourceUnitId = ad.getNetworkPlacement();
            revenue = ad.getRevenue();
            revenuePrecision = ad.getRevenuePrecision();

            // The loaded network is read from the waterfall and then normalized; the qualified
            // this is needed because the local variable shadows the field.
            String networkName = Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(ad.getWaterfall());
            networkName = Yodo1MasNetworkNameUtils.getNetworkName(networkName);
            Yodo1MasnivolppaMaxAppOpenAdapter.this.networkName = networkName;

            // Analytics ad load result success
            Yodo1MasAdRequestResultInfo result = Yodo1MasnivolppaMaxUtil.getAdRequestResult(
                    Yodo1Mas.AdType.AppOpen,
                    advertCode,
                    ad.getAdUnitId(),
                    true,
                    getAdLoadDuration(),
                    ad.getWaterfall(),
                    null,
                    null
            );

            callbackLoad(result);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            String message = "method: onAdLoadFailed, appOpenAd, AdUnitId: " + adUnitId + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, message);

            // The price is cleared so a failed load leaves no stale price.
            price = 0;

            // Code -600202 marks a load failure, while -600201 below marks a display failure.
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":" + "{" + message + "}");

            // Analytics ad load result failed
            Yodo1MasAdRequestResultInfo result = Yodo1MasnivolppaMaxUtil.getAdRequestResult(
                    Yodo1Mas.AdType.AppOpen,
                    advertCode,
                    adUnitId,
                    false,
                    getAdLoadDuration(),
                    error.getWaterfall(),
                    error.getCode() + "",
                    error.getMessage()
            );

            // Passes the wrapped error, the raw SDK code and message, and the analytics result
            // together.
            callbackError(masError, error.getCode(), error.getMessage(), result);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String message = "method: onAdDisplayed, appOpenAd, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);

            adSource = ad.getNetworkName();
            callbackOpen();

            // Analytics ad display result
            if (mAdRecordListener != null) {
                mAdRecordListener.onAdDisplayed(Yodo1Mas.AdType.AppOpen, ad);
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String message = "method: onAdClicked, appOpenAd, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);

            adSource = ad.getNetworkName();
            callbackClick();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String message = "method: onAdHidden, appOpenAd, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);

            // The price is cleared on close so the spent ad's price does not carry over to the
            // next load.
            price = 0;
            adSource = ad.getNetworkName();

            callbackClose();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String message = "method: onAdDisplayFailed, appOpenAd, AdUnitId: " + ad.getAdUnitId() + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, message);

            price = 0;

            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":" + "{" + message + "}");

            // Display failures pass a null result, so unlike load failures they produce no
            // analytics request result.
            callbackError(masError, error.getCode(), error.getMessage(), null);
        }
    };

    /**
     * Called by the parent adapter's getAppOpenAdapter with itself, so displays feed its report
     * records.
     */
    public void setAdRecordListener(Yodo1MasMaxAdRecordListener adRecordListener) {
        mAdRecordListener = adRecordListener;
    }
}
