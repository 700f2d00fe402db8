/*
 * Drives a single in-house app open ad view through load, show and teardown for the mediation
 * layer. loadAppOpenAdvert creates the view on first use, attaches the shared listener and starts
 * a load. The listener turns view events into base-class callbacks, and on load success or failure
 * it attaches request result info with the load duration. appOpenStatus guards against overlapping
 * loads, and a show goes ahead only while a view exists and the base reports the ad loaded.
 * destroy removes the view, so the next load builds a fresh one.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.yodo1.kit.Yodo1AppOpenAdView;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasYodo1AppOpenAdapter extends Yodo1MasAppOpenAdapterBase {

    /**
     * Created on the first load and reused after that; it is null before the first load and after
     * destroy.
     */
    private Yodo1AppOpenAdView appOpenAd;

    /**
     * Define the ad callbacks
     */
    private final Yodo1AppOpenAdView.OnYodo1AdsCallBack appOpenAdListener = new Yodo1AppOpenAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdLoadSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadSuccess, appOpenAd: ");

            // Success info carries no error code or message, only the ad unit and the load
            // duration.
            Yodo1MasAdRequestResultInfo resultInfo=Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen,advertCode,getAdUnitId(),true,getAdLoadDuration(),null,null);
            callbackLoad(resultInfo);
        }

        @Override
        public void setOnAdLoadFailedListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadFailed, appOpenAd: ");

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, appOpenAd: }");

            // Failures report a fixed code and message because this listener receives no error
            // details from the view.
            Yodo1MasAdRequestResultInfo resultInfo=Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen,advertCode,getAdUnitId(),false,getAdLoadDuration(),"0","method: onAdLoadFailed, appOpenAd: ");
            callbackError(error, 0, "method: onAdLoadFailed, appOpenAd: ",resultInfo);
        }

        @Override
        public void setOnAdShowSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdShowSuccess, appOpenAd: ");
            callbackOpen();
        }

        @Override
        public void setOnAdCloseListener() {
            Yodo1MasLog.d(TAG, "method: onAdClose, appOpenAd: ");
            callbackClose();
        }

        @Override
        public void setOnAdClickListener() {
            Yodo1MasLog.d(TAG, "method: onAdClick, appOpenAd: ");
            callbackClick();
        }
    };


    public Yodo1MasYodo1AppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        // Both the view and the base state must agree, so after destroy this returns false
        // whatever the base state says.
        return null != appOpenAd && super.isAppOpenAdLoaded();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);

        boolean isConfigured = Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.AppOpen);
        if (!isConfigured) {
            return;
        }

        // A load already in flight is not restarted, so repeated calls before a callback arrives
        // do nothing.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading appOpenAd...");
        trackLoadTime();
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Set before loadAds so the start time already exists when any load callback fires.
        adLoadStartTimeStamp = System.currentTimeMillis();

        /** Create Yodo1 AppOpen advert */
        if (null == appOpenAd) {
            appOpenAd = new Yodo1AppOpenAdView(activity);
            appOpenAd.setOnYodo1AdsCallback(appOpenAdListener);
        }

        /** Load advert */
        appOpenAd.loadAds(activity);
    }

    /**
     * Shows the appOpen ad.
     */
    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        // When nothing is loaded, the show is skipped silently and no error callback fires from
        // here.
        if (isAppOpenAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: howAppOpenAdvert, show appOpenAd...");
            appOpenAd.showYodo1Ads(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != appOpenAd) {
            appOpenAd.removeYodo1Ads();
        }
        // Cleared so that a later load builds and wires a new view.
        appOpenAd = null;
    }
}
