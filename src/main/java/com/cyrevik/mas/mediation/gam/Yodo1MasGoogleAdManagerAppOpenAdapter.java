/*
 * Loads and shows Google Ad Manager app-open ads and passes each SDK event to the
 * Yodo1MasAppOpenAdapterBase callbacks. loadAppOpenAdvert marks the status LOADING, records the
 * start time and calls AppOpenAd.load. The load listener then either stores the ad, attaches the
 * show listener and reports success with a tracked request result, or reports an error with code
 * -600202. showAppOpenAdvertFromActivity shows the stored ad only when isAppOpenAdLoaded holds,
 * and the show listener turns open, close, click and show-failure events into callbacks.
 */
package com.cyrevik.mas.mediation.gam;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.sda.AdError;
import com.google.android.gms.sda.FullScreenContentCallback;
import com.google.android.gms.sda.LoadAdError;
import com.google.android.gms.sda.appopen.AppOpenAd;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaUtils;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasGoogleAdManagerAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {
    /**
     * Null until the first successful load; each later load replaces it, and nothing here clears
     * it.
     */
    private AppOpenAd appOpenAd;
    private final FullScreenContentCallback appOpenAdShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Reads the appOpenAd field, which onAdLoaded set before attaching this listener, so
            // it is the ad being shown.
            String info = Yodo1MasbomdaUtils.getFormatString("onAdShowedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);
            callbackOpen();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String info = Yodo1MasbomdaUtils.getFormatString("onAdDismissedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String message = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "appOpenAd", adError);
            Yodo1MasLog.d(TAG, message);
            // Show failures use code -600201 and pass no request result, unlike load failures.
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            callbackError(masError, adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdImpression() {
            // Impressions are not forwarded; only the superclass call runs.
            super.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            // Clicks skip the superclass call and go straight to callbackClick.
            callbackClick();
        }
    };
    private final AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadListener = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            // The show listener is attached before the ad is stored, so it is in place before any
            // show can happen.
            ad.setFullScreenContentCallback(appOpenAdShowListener);
            appOpenAd = ad;

            // adSource is derived by Yodo1MasbomdaUtils from the class name of the mediation
            // adapter that served this response.
            adSource = Yodo1MasbomdaUtils.getAdSource(ad.getResponseInfo().getMediationAdapterClassName());
            String info = Yodo1MasbomdaUtils.getFormatString("onAdLoaded", "appOpenAd", ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);

            // The tracked result marks success with true, the time since the load started, and no
            // error code or message.
            Yodo1MasAdRequestResultInfo result = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, ad.getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(result);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            String message = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "appOpenAd", loadAdError);
            Yodo1MasLog.d(TAG, message);

            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");

            // With no ad object, the unit id comes from getAdUnitId(); the SDK error code is
            // turned into a string, so code 3 becomes "3".
            Yodo1MasAdRequestResultInfo result = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false, getAdLoadDuration(), loadAdError.getCode() + "", loadAdError.getMessage());
            callbackError(masError, loadAdError.getCode(), loadAdError.getMessage(), result);
        }
    };

    public Yodo1MasGoogleAdManagerAppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        // The stored ad and the base class's state must both say loaded; a stored ad alone is not
        // enough.
        return appOpenAd != null && super.isAppOpenAdLoaded();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        // The base call runs first, even when the guards below then return.
        super.loadAppOpenAdvert(activity);
        String unitId = getAdUnitId();
        // An empty or null unit id ends the call without loading or changing the status.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // A load already in flight is not started again; the pending listener will report its
        // outcome.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading AppOpen ad...");
        // Timing is recorded before the SDK call, so getAdLoadDuration in either listener callback
        // covers the whole request.
        trackLoadTime();
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // Privacy extras come from Yodo1MasGoogleAdManagerAdapter.buildRequest, read at this
        // moment.
        AppOpenAd.load(activity, unitId, Yodo1MasGoogleAdManagerAdapter.buildRequest(), appOpenAdLoadListener);
    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        // When no ad is ready, nothing is shown and this method fires no callback of its own.
        if (isAppOpenAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showAppOpenAdvert, show appOpen ad...");
            appOpenAd.show(activity);
        }
    }
}
