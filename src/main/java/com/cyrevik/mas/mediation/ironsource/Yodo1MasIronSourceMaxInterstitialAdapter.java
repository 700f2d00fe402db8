/*
 * Connects the IronSource mediated interstitial to the interstitial adapter base. The constructor
 * registers the listener through IronSource's static setter. A load marks interstitialStatus
 * LOADING, records the start time and calls loadInterstitial. A show plays the ad only when
 * IronSource reports one ready, using placement when it is set. Listener events map onto
 * callbackLoad, callbackError, callbackOpen, callbackClick and callbackClose.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;

public class Yodo1MasIronSourceMaxInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    private final LevelPlayInterstitialListener interstitialListener = new LevelPlayInterstitialListener() {

        @Override
        public void onAdReady(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdReady");

            // No request-result record is passed with the load event.
            callbackLoad(null);
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {

            String message = "method: onAdLoadFailed, errorCode:  " + ironSourceError.getErrorCode() + " errorMessage: " + ironSourceError.getErrorMessage();

            Yodo1MasLog.d(TAG, message);

            // Load failures use -600202 and show failures below use -600201; the raw SDK code and
            // message are passed along with the wrapped error.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");

            callbackError(error, ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), null);
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdOpened");

            callbackOpen();
        }

        @Override
        public void onAdShowSucceeded(AdInfo adInfo) {

            // Only logged; onAdOpened is the event that gets reported.
            Yodo1MasLog.d(TAG, "method: onAdShowSucceeded");
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

            String message = "method: onAdShowFailed" + ", errorCode: " + ironSourceError.getErrorCode() + " errorMessage: " + ironSourceError.getErrorMessage();

            Yodo1MasLog.d(TAG, message);

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");

            callbackError(error, ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), null);
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdClicked");

            callbackClick();
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {

            Yodo1MasLog.d(TAG, "method: onAdClosed");

            callbackClose();
        }
    };

    public Yodo1MasIronSourceMaxInterstitialAdapter(AdId adId) {

        super(adId);

        IronSource.setLevelPlayInterstitialListener(interstitialListener);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Readiness is read from IronSource, not from interstitialStatus.
        return IronSource.isInterstitialReady();
    }

    @Override
    public void loadInterstitialAdvert(final Activity activity) {

        super.loadInterstitialAdvert(activity);

        // A second load while one is pending is dropped.
        if (interstitialStatus == AdvertStatus.LOADING)
            return;


        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");

        interstitialStatus = AdvertStatus.LOADING;

        // The start time is recorded before the request, so it comes before any load callback.
        adLoadStartTimeStamp = System.currentTimeMillis();

        IronSource.loadInterstitial();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When nothing is ready, nothing is shown and no error is reported from here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            // An empty or null placement falls back to IronSource's default placement.
            if (!TextUtils.isEmpty(placement))
                IronSource.showInterstitial(placement);
            else
                IronSource.showInterstitial();
        }
    }
}
