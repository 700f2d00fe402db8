/*
 * Loads and shows a full-screen interstitial through the mediation SDK on behalf of the shared
 * interstitial adapter base. loadInterstitialAdvert sets interstitialStatus to LOADING, records
 * the start time, and calls InterstitialAd.load with a request from
 * Yodo1MasbomdaAdapter.buildRequest. The load callback stores the ad, attaches the show callback
 * and reports a result record that includes the load duration. The show callback turns the SDK's
 * shown, dismissed, failed-to-show and click events into callbackOpen, callbackClose,
 * callbackError and callbackClick.
 */
package com.cyrevik.mas.mediation.bomda;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.sda.AdError;
import com.google.android.gms.sda.FullScreenContentCallback;
import com.google.android.gms.sda.LoadAdError;
import com.google.android.gms.sda.interstitial.InterstitialAd;
import com.google.android.gms.sda.interstitial.InterstitialAdLoadCallback;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasbomdaInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    public Yodo1MasbomdaInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    private InterstitialAd interstitialAd;
    @Override
    public boolean isInterstitialAdLoaded() {
        // Requires both the ad stored by onAdLoaded and the base class's own loaded check; either
        // one alone returns false.
        return interstitialAd != null && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(final Activity activity) {
        super.loadInterstitialAdvert(activity);

        final String adUnitId = getAdUnitId();
        // An empty unit id, or a load already in flight, ends the call without sending a request.
        if (TextUtils.isEmpty(adUnitId))
            return;
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING)
            return;

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");

        // Status and start time are set before the load call. This way getAdLoadDuration measures
        // from this point, and a second call made during the load is turned away.
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        InterstitialAd.load(activity, adUnitId, Yodo1MasbomdaAdapter.buildRequest(), interstitialLoadListener);
    }

    @Override
    public void showInterstitialAdvertFromActivity(final Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When no ad is loaded, nothing is shown and no error is raised here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show(activity);
        }
    }

    private final FullScreenContentCallback interstitialShowListener = new FullScreenContentCallback() {

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            String methodName = "onAdShowedFullScreenContent";
            String format = "interstitial";
            String adUnitId = interstitialAd.getAdUnitId();
            String mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);

            callbackOpen();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            String methodName = "onAdDismissedFullScreenContent";
            String format = "interstitial";
            String adUnitId = interstitialAd.getAdUnitId();
            String mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);

            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            String logStr = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "interstitial", adError);
            Yodo1MasLog.d(TAG, logStr);

            // Show failures use code -600201, not the load code -600202, and pass no request
            // result record.
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + logStr + "}");
            callbackError(masError, adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdClicked() {
            callbackClick();
        }
    };

    private final InterstitialAdLoadCallback interstitialLoadListener = new InterstitialAdLoadCallback() {

        @Override
        public void onAdLoaded(final InterstitialAd ad) {
            super.onAdLoaded(ad);

            // The show callback is attached as soon as the ad arrives, so its events reach the
            // handlers above.
            ad.setFullScreenContentCallback(interstitialShowListener);

            // Replaces any earlier ad. adSource is derived from the mediation adapter class name
            // in the response.
            interstitialAd = ad;
            adSource = Yodo1MasbomdaUtils.getAdSource(interstitialAd.getResponseInfo().getMediationAdapterClassName());

            String methodName = "onAdLoaded";
            String format = "interstitial";
            String adUnitId = interstitialAd.getAdUnitId();
            String mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);

            // The success record carries the Interstitial type, this adapter's advertCode, the
            // loaded ad's unit id, true and the measured duration, with no error code or message.
            Yodo1MasAdRequestResultInfo adLoadedResultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Interstitial,
                    advertCode,
                    ad.getAdUnitId(),
                    true,
                    getAdLoadDuration(),
                    null,
                    null);

            callbackLoad(adLoadedResultInfo);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);

            String logStr = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "interstitial", adError);
            Yodo1MasLog.d(TAG, logStr);

            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + logStr + "}");

            // The failure record uses getAdUnitId because no ad exists. It turns the numeric error
            // code into a string, so code 3 becomes "3".
            Yodo1MasAdRequestResultInfo loadAdResultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Interstitial,
                    advertCode,
                    getAdUnitId(),
                    false,
                    getAdLoadDuration(),
                    "" + adError.getCode(),
                    adError.getMessage());
            callbackError(masError, adError.getCode(), adError.getMessage(), loadAdResultInfo);
        }
    };
}
