/*
 * Loads and shows app-open ads for this network. loadAppOpenAdvert builds its request with
 * Yodo1MasbomdaAdapter.buildRequest and hands appOpenAdLoadListener to AppOpenAd.load. On success
 * that listener stores the ad, attaches appOpenAdShowListener and reports the load with tracking
 * data. The show listener turns the ad's click, show, dismiss and show-failure events into the
 * base class callbacks. appOpenStatus prevents overlapping loads.
 */
package com.cyrevik.mas.mediation.bomda;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.sda.AdError;
import com.google.android.gms.sda.AdRequest;
import com.google.android.gms.sda.FullScreenContentCallback;
import com.google.android.gms.sda.LoadAdError;
import com.google.android.gms.sda.appopen.AppOpenAd;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasbomdaAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {
    /**
     * This is assigned only in onAdLoaded, and the code here never clears it.
     */
    private AppOpenAd appOpenAd;

    public Yodo1MasbomdaAppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);

    }

    @Override
    public boolean isAppOpenAdLoaded() {
        // Both a stored ad and the base's loaded state are required.
        return appOpenAd != null && super.isAppOpenAdLoaded();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        // The base call runs first. An empty ad unit id then returns without changing the status
        // or calling any callback.
        super.loadAppOpenAdvert(activity);

        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A second load while one is in flight is ignored. The status changes to LOADING before
        // AppOpenAd.load is called.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) return;
        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading AppOpen ad...");

        trackLoadTime();

        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // This timestamp is the starting point for getAdLoadDuration() in both load callbacks.
        adLoadStartTimeStamp = System.currentTimeMillis();

        AdRequest request = Yodo1MasbomdaAdapter.buildRequest();
        AppOpenAd.load(
                activity, adUnitId, request, appOpenAdLoadListener);

    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        // When no ad is loaded, the call does nothing and reports no error.
        if (isAppOpenAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showAppOpenAdvert, show appOpen ad...");
            appOpenAd.show(activity);
        }

    }

    private final FullScreenContentCallback appOpenAdShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            callbackClick();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdDismissedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(),
                    appOpenAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);

            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String msg = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "appOpenAd", adError);
            Yodo1MasLog.d(TAG, msg);

            // Show failures use -600201 and load failures use -600202. The message wraps TAG
            // around the formatted error details. No tracking result is passed, because no request
            // was made.
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            callbackError(yodo1MasError, adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdShowedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(),
                    appOpenAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            Yodo1MasbomdaAppOpenAdapter.this.callbackOpen();
        }
    };

    private final AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadListener = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            String msg = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "appOpenAd", loadAdError);
            Yodo1MasLog.d(TAG, msg);

            Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            // The failure is recorded with success false, the load duration, and the error code
            // converted to a string.
            Yodo1MasAdRequestResultInfo yodo1MasAdRequestResult = Yodo1MasAdRequestTrackUtil
                    .getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false,
                            getAdLoadDuration(), loadAdError.getCode() + "", loadAdError.getMessage());
            callbackError(yodo1MasError, loadAdError.getCode(), loadAdError.getMessage(), yodo1MasAdRequestResult);
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            // The show callback is attached before the ad is stored, so this ad's full-screen
            // events reach appOpenAdShowListener. adSource comes from the name of the mediation
            // adapter class that served the ad.
            ad.setFullScreenContentCallback(appOpenAdShowListener);
            appOpenAd = ad;
            adSource = Yodo1MasbomdaUtils.getAdSource(appOpenAd.getResponseInfo().getMediationAdapterClassName());

            String msg = Yodo1MasbomdaUtils
                    .getFormatString("onAdLoaded", "appOpenAd", ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);

            // Success is recorded as true with a null code and message. callbackLoad then reports
            // the loaded ad.
            Yodo1MasAdRequestResultInfo yodo1MasAdRequestResult = Yodo1MasAdRequestTrackUtil
                    .getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, ad.getAdUnitId(), true, getAdLoadDuration(),
                            null, null);
            Yodo1MasbomdaAppOpenAdapter.this.callbackLoad(yodo1MasAdRequestResult);
        }
    };
}
