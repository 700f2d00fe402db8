/*
 * Runs one in-house interstitial view through load, show and teardown. The first
 * loadInterstitialAdvert creates the view and wires the shared listener. Each accepted call then
 * starts loadAds, while a LOADING interstitialStatus blocks overlapping loads. The listener maps
 * load success and failure to callbackLoad and callbackError with request result info, and maps
 * show, close and click to their base callbacks. destroy removes the view and clears the field, so
 * the next load starts fresh.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.yodo1.kit.Yodo1InterAdView;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasYodo1InterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Null before the first load and after destroy; both isInterstitialAdLoaded and the show path
     * depend on it.
     */
    private Yodo1InterAdView interstitialAd;

    /**
     * Define the ad callbacks
     */
    private final Yodo1InterAdView.OnYodo1AdsCallBack interstitialListener = new Yodo1InterAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdLoadSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadSuccess, interstitial: ");

            Yodo1MasAdRequestResultInfo resultInfo=Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial,advertCode,getAdUnitId(),true,getAdLoadDuration(),null,null);
            callbackLoad(resultInfo);
        }

        @Override
        public void setOnAdLoadFailedListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadFailed, interstitial: ");

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, interstitial: }");

            // Failure info uses a fixed code string and message because the view callback carries
            // no error detail.
            Yodo1MasAdRequestResultInfo resultInfo=Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial,advertCode,getAdUnitId(),false,getAdLoadDuration(),"0","method: onAdLoadFailed, interstitial: ");
            // callbackError receives the same message as the result info, so the reported error
            // and the tracked request match.
            callbackError(error, 0, "method: onAdLoadFailed, interstitial: ",resultInfo);
        }

        @Override
        public void setOnAdShowSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdShowSuccess, interstitial: ");
            callbackOpen();
        }

        @Override
        public void setOnAdCloseListener() {
            Yodo1MasLog.d(TAG, "method: onAdClose, interstitial: ");
            callbackClose();
        }

        @Override
        public void setOnAdClickListener() {
            Yodo1MasLog.d(TAG, "method: onAdClick, interstitial: ");
            callbackClick();
        }
    };

    public Yodo1MasYodo1InterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // A missing view forces false regardless of the base state.
        return null != interstitialAd && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        // Unconfigured interstitials return before any state changes, so the status stays as it
        // was.
        boolean isConfigured = Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.Interstitial);
        if (!isConfigured) {
            return;
        }

        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        // Status and start time are set before loadAds so that a callback arriving during the load
        // finds LOADING and a start time.
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        /** Create Yodo1 interstitial advert */
        if (null == interstitialAd) {
            interstitialAd = new Yodo1InterAdView(activity);
            interstitialAd.setOnYodo1AdsCallback(interstitialListener);
        }

        /** Load advert */
         interstitialAd.loadAds(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is told to remove its ad before the field is cleared.
        if (null != interstitialAd) {
            interstitialAd.removeYodo1Ads();
        }
        interstitialAd = null;
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When no ad is loaded, nothing is shown and nothing is reported.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.showYodo1Ads(activity);
        }
    }
}
