/*
 * Wraps MaxInterstitialAd for Yodo1MasInterstitialAdapterBase. Each load destroys any earlier ad
 * and creates a new one for the given activity, wired to the shared interstitialListener. Only the
 * first load that has a DTB unit id and initialized DTB registration runs a DTB video request
 * before loadAd. The listener copies network, revenue and placement details into base fields and
 * builds request-result info on load success and failure. It also forwards open, close, click and
 * error events and tells an optional record listener about each display. Showing requires the
 * current ad to report ready.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.amazon.device.sda.AdError;
import com.amazon.device.sda.AdRegistration;
import com.amazon.device.sda.DTBAdCallback;
import com.amazon.device.sda.DTBAdRequest;
import com.amazon.device.sda.DTBAdResponse;
import com.amazon.device.sda.DTBAdSize;
import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdListener;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.ads.MaxInterstitialAd;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;
import com.cyrevik.mas.utils.Yodo1MasSystemUtil;

public class Yodo1MasnivolppaMaxInterstitialAdapter extends Yodo1MasInterstitialAdapterBase{
    /**
     * Optional; set through setAdRecordListener and used only when an ad is displayed, where null
     * means no record is made.
     */
    private Yodo1MasMaxAdRecordListener adRecordListener;
    private MaxInterstitialAd interstitialAd;

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the field afterwards makes isInterstitialAdLoaded return false until the next
        // load.
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    public Yodo1MasnivolppaMaxInterstitialAdapter(AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        AdId adId = getAdId();
        // Without a usable id the method returns before touching interstitialStatus.
        if (adId == null || TextUtils.isEmpty(adId.adId)) {
            return;
        }
        String adUnitId = adId.adId;
        // A load already in progress blocks a new one, so the current ad is not destroyed
        // mid-load.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Each load creates a fresh ad bound to the given activity; the previous one is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(interstitialListener);
        // Taken before the DTB branch, so any duration measured from this timestamp includes the
        // DTB request's time.
        adLoadStartTimeStamp = System.currentTimeMillis();
        String amazonUnitId = Yodo1MasnivolppaMaxUtil.getAmazonUnitId(adId);
        // isFirstLoad is cleared only when the DTB path is taken. For example, the first load with
        // a DTB id goes through the DTB request, and every later load calls loadAd directly.
        if (isFirstLoad && !TextUtils.isEmpty(amazonUnitId) && AdRegistration.isInitialized()) {
            isFirstLoad = false;
            loadAmazonAdFirst(activity, amazonUnitId, interstitialAd);
        } else {
            interstitialAd.loadAd();
        }
    }

    /**
     * Requests a 320x480 video slot, swapped to 480x320 when the activity is in landscape. The
     * callbacks load the ad passed in, not the field, so a later replacement of interstitialAd
     * does not redirect them. Both outcomes are attached under their own keys and then loadAd
     * runs, so a DTB failure does not stop the load.
     */
    private void loadAmazonAdFirst(final Activity activity, final String amazonUnitId, final MaxInterstitialAd maxInterstitialAd) {
        DTBAdRequest dtbAdRequest = new DTBAdRequest();
        DTBAdSize dtbAdSize = new DTBAdSize.DTBVideo(320, 480, amazonUnitId);
        int orientation = Yodo1MasSystemUtil.getCurOrientation(activity);
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            dtbAdSize = new DTBAdSize.DTBVideo(480, 320, amazonUnitId);
        }
        dtbAdRequest.setSizes(dtbAdSize);
        DTBAdCallback dtbAdCallback = new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                maxInterstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                maxInterstitialAd.loadAd();
            }
        };
        dtbAdRequest.loadAd(dtbAdCallback);
    }

    public void setAdRecordListener(Yodo1MasMaxAdRecordListener listener) {
        adRecordListener = listener;
    }

    private final MaxAdListener interstitialListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {

            String message = "method: onAdLoaded, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            adSource = ad.getNetworkName();
            // Scales the revenue by 1000: a revenue of 0.004 gives a price of 4.0.
            price = ad.getRevenue() * 1000;
            adNetworkUnitId = ad.getAdUnitId();
            adSourceUnitId = ad.getNetworkPlacement();
            revenue = ad.getRevenue();
            revenuePrecision = ad.getRevenuePrecision();
            String loadedNetworkName = Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(ad.getWaterfall());
            networkName = Yodo1MasNetworkNameUtils.getNetworkName(loadedNetworkName);
            // Success result built with the ad's waterfall and null code and message, since there
            // is no error to report.
            Yodo1MasAdRequestResultInfo adResultInfo = Yodo1MasnivolppaMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, ad.getAdUnitId(), true, getAdLoadDuration(), ad.getWaterfall(), null, null);
            callbackLoad(adResultInfo);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String message = "method: onAdLoadFailed, interstitial, AdUnitId: " + adUnitId + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, message);
            price = 0;
            Yodo1MasError errInfo = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            Yodo1Mas.AdType adType = Yodo1Mas.AdType.Interstitial;
            // The numeric error code is turned into a string for the result info, while
            // callbackError also gets the raw code.
            Yodo1MasAdRequestResultInfo adResultInfo = Yodo1MasnivolppaMaxUtil.getAdRequestResult(adType, advertCode, adUnitId, false, getAdLoadDuration(),
                    error.getWaterfall(), error.getCode() + "", error.getMessage());
            callbackError(errInfo, error.getCode(), error.getMessage(), adResultInfo);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String message = "method: onAdDisplayed, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            adSource = ad.getNetworkName();
            callbackOpen();
            // Called only after callbackOpen, and skipped when no record listener has been set.
            if (adRecordListener != null) {
                adRecordListener.onAdDisplayed(Yodo1Mas.AdType.Interstitial, ad);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String message = "method: onAdHidden, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            // Price resets on close, so a dismissed ad no longer reports the value it was loaded
            // with.
            price = 0;
            adSource = ad.getNetworkName();
            callbackClose();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String message = "method: onAdDisplayFailed, interstitial, AdUnitId: " + ad.getAdUnitId() + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, message);
            price = 0;
            Yodo1MasError errInfo = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // Unlike a load failure, a display failure passes null result info.
            callbackError(errInfo, error.getCode(), error.getMessage(),null);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String message = "method: onAdClicked, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            adSource = ad.getNetworkName();
            callbackClick();
        }
    };

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When the ad is not ready, nothing beyond the base call happens and no error is raised
        // here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.showAd(placement, customData);
        }
    }

    /**
     * Starts true for each adapter instance and is cleared only by the DTB branch in
     * loadInterstitialAdvert.
     */
    private boolean isFirstLoad = true;

}
