/*
 * Loads and shows nivolppa interstitials through the SDK's ad service. loadInterstitialAdvert
 * marks the adapter as loading, records a start time and requests an ad. The load listener stores
 * the received ad and reports the result to the base class, with a request-result record
 * containing the load duration. showInterstitialAdvertFromActivity then displays the stored ad,
 * passing listeners that map display, hide and click events to base-class callbacks. Video
 * playback events are only logged.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;

import com.nivolppa.sdk.nivolppaAd;
import com.nivolppa.sdk.nivolppaAdClickListener;
import com.nivolppa.sdk.nivolppaAdDisplayListener;
import com.nivolppa.sdk.nivolppaAdLoadListener;
import com.nivolppa.sdk.nivolppaAdSize;
import com.nivolppa.sdk.nivolppaAdVideoPlaybackListener;
import com.nivolppa.sdk.nivolppaSdk;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasnivolppaInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {
    /**
     * Assigned only in adReceived; the shown code keeps it after it has been shown.
     */
    private nivolppaAd interstitialAd;

    public Yodo1MasnivolppaInterstitialAdapter(Yodo1MasAdapterBase.AdId advertId) {
        super(advertId);
    }

    /**
     * Playback progress, including percentViewed and fullyWatched, is logged and not forwarded.
     */
    private final nivolppaAdVideoPlaybackListener interstitialPlayListener = new nivolppaAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(nivolppaAd ad) {
            String bufferLog = "method: videoPlaybackBegan, interstitial: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);
        }

        @Override
        public void videoPlaybackEnded(nivolppaAd ad, double percentViewed, boolean fullyWatched) {
            String bufferLog = "method: videoPlaybackEnded, interstitial: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);
        }
    };

    private final nivolppaAdDisplayListener interstitialDisplayListener = new nivolppaAdDisplayListener() {
        @Override
        public void adDisplayed(nivolppaAd ad) {
            String bufferLog = "method: adDisplayed, interstitial: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            callbackOpen();
        }

        @Override
        public void adHidden(nivolppaAd ad) {
            String bufferLog = "method: adHidden, interstitial: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            callbackClose();
        }
    };

    private final nivolppaAdClickListener interstitialClickListener = new nivolppaAdClickListener() {
        @Override
        public void adClicked(nivolppaAd ad) {
            String bufferLog = "method: adClicked, interstitial: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            callbackClick();
        }
    };

    private final nivolppaAdLoadListener interstitialLoadListener = new nivolppaAdLoadListener() {
        @Override
        public void adReceived(nivolppaAd ad) {
            String bufferLog = "method: adReceived, interstitial: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            // The ad is stored before callbackLoad, so isInterstitialAdLoaded can already see a
            // non-null ad when the base class handles the load.
            interstitialAd = ad;

            Yodo1Mas.AdType adType = Yodo1Mas.AdType.Interstitial;
            // Success record: true for success, with both error fields null.
            Yodo1MasAdRequestResultInfo requestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(adType, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(requestResult);
        }

        @Override
        public void failedToReceiveAd(int code) {
            String bufferLog = "method: failedToReceiveAd, error: " + code;
            Yodo1MasLog.d(TAG, bufferLog);

            // Every load failure maps to -600202. The network's integer code is kept as text in
            // the record, so code 204 becomes "204", and is also passed to callbackError
            // unchanged.
            Yodo1MasError adapterError = new Yodo1MasError(-600202, TAG + ":{" + bufferLog + "}");
            Yodo1Mas.AdType adType = Yodo1Mas.AdType.Interstitial;
            Yodo1MasAdRequestResultInfo requestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(adType, advertCode, getAdUnitId(), false, getAdLoadDuration(), code + "", bufferLog);
            callbackError(adapterError, code, bufferLog, requestResult);
        }
    };

    @Override
    public boolean isInterstitialAdLoaded() {
        // Both checks must pass: a received ad exists and the base class also reports loaded.
        return interstitialAd != null && super.isInterstitialAdLoaded();
    }

    /**
     * 加载广告 子方法
     */
    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        // A load already in flight makes this call return without a second request. Other statuses
        // allow a new load.
        if (interstitialStatus == AdvertStatus.LOADING) {
            return;
        }
        interstitialStatus = AdvertStatus.LOADING;
        // The status and start time are set before the request, so a callback that comes back
        // quickly still sees LOADING and a valid start time.
        adLoadStartTimeStamp = System.currentTimeMillis();

        nivolppaSdk sdk = nivolppaSdk.getInstance(activity);
        sdk.getAdService().loadNextAd(nivolppaAdSize.INTERSTITIAL, interstitialLoadListener);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When no ad is loaded, nothing is shown and this method itself raises no callback.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            // Passing the display, click and playback listeners here is what routes open, close
            // and click events back to the base class for this showing.
            nivolppaSdk.getInstance(activity).getAdService().showAd(interstitialAd, activity, interstitialDisplayListener, interstitialClickListener, interstitialPlayListener);
        }
    }
}
