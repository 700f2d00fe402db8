/*
 * Adapts a MaxRewardedAd to the reward adapter base. loadRewardAdvert creates the ad and starts a
 * request, and showRewardAdvertFromActivity shows it once it is ready. rewardListener turns each
 * ad event into a base-class callback after copying network, price and revenue data into inherited
 * fields. On the first eligible load, an amazon video request runs first and its result is
 * attached to the ad before the ad's own load starts. destroy releases the ad, and an optional
 * record listener is told about displays.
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
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.MaxReward;
import com.nivolppa.mediation.MaxRewardedAdListener;
import com.nivolppa.mediation.ads.MaxRewardedAd;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;
import com.cyrevik.mas.utils.Yodo1MasSystemUtil;

public class Yodo1MasnivolppaMaxRewardAdapter extends Yodo1MasRewardAdapterBase {
    private MaxRewardedAd rewardAd;
    /**
     * Stays true until a load actually takes the amazon path. Loads without an amazon unit id, or
     * before AdRegistration is initialized, leave it set, so a later load can still try.
     */
    private boolean isFirstLoad = true;
    /**
     * Optional; set through setAdRecordListener and read only in onAdDisplayed.
     */
    private Yodo1MasMaxAdRecordListener adRecordListener;

    public Yodo1MasnivolppaMaxRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    /**
     * The size is 320x480, or 480x320 in landscape. Results are stored on the
     * rewardAd argument as local extra parameters, "amazon_ad_error" or "amazon_ad_response". The
     * field is not used, so a later load replacing the field does not receive them.
     */
    private void loadAmazonAdFirst(Activity activity, String amazonUnitId, MaxRewardedAd rewardAd) {
        // Both callbacks end by calling loadAd, so a failed amazon request still leads to a normal
        // load, only delayed.
        DTBAdRequest adRequest = new DTBAdRequest();
        DTBAdSize.DTBVideo videoSize = new DTBAdSize.DTBVideo(320, 480, amazonUnitId);
        adRequest.setSizes(Yodo1MasSystemUtil.getCurOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE ? new DTBAdSize.DTBVideo(480, 320, amazonUnitId) : videoSize);

        DTBAdCallback callback = new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                rewardAd.setLocalExtraParameter("amazon_ad_error", adError);
                rewardAd.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                rewardAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                rewardAd.loadAd();
            }
        };
        adRequest.loadAd(callback);
    }

    @Override
    public void destroy() {
        // The field is cleared even if it was already null, so isRewardAdLoaded and
        // showRewardAdvertFromActivity see no ad afterwards.
        super.destroy();
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAd = null;
    }

    //=========================================== property ================================================

    @Override
    public boolean isRewardAdLoaded() {
        return null != rewardAd && rewardAd.isReady();
    }

    //=========================================== function ================================================

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        Yodo1MasAdapterBase.AdId adId = getAdId();
        // Missing id data ends the call before the status changes, so no LOADING state is left
        // behind.
        if (adId == null || TextUtils.isEmpty(adId.adId)) {
            return;
        }

        String unitId = adId.adId;
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        // A second call made while the status is LOADING is dropped instead of replacing rewardAd
        // mid-request.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");

        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;

        // The listener is set before either load path runs, so the load result reaches
        // rewardListener.
        rewardAd = MaxRewardedAd.getInstance(unitId, activity);
        rewardAd.setListener(rewardListener);
        // Taken before the branch, so load timing starts at the same point whether or not the
        // amazon request runs.
        adLoadStartTimeStamp = System.currentTimeMillis();

        String amazonUnitId = Yodo1MasnivolppaMaxUtil.getAmazonUnitId(adId);
        // The amazon path needs all three conditions: the first eligible load, an amazon unit id
        // from the ad id, and an initialized AdRegistration. Otherwise the ad loads directly.
        if (isFirstLoad && !TextUtils.isEmpty(amazonUnitId) && AdRegistration.isInitialized()) {
            isFirstLoad = false;
            loadAmazonAdFirst(activity, amazonUnitId, rewardAd);
        } else {
            rewardAd.loadAd();
        }
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);

        // When the ad is not ready, the call does nothing and reports no error.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.showAd(placement, customData);
        }
    }

    public void setAdRecordListener(Yodo1MasMaxAdRecordListener adRecordListener) {
        this.adRecordListener = adRecordListener;
    }

    //========================== MaxRewardedAdListener =================================

    private final MaxRewardedAdListener rewardListener = new MaxRewardedAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            String msg = "method: onAdLoaded, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);

            adSource = ad.getNetworkName();
            // Price is revenue times 1000; for example, a revenue of 0.004 gives a price of 4.0.
            price = ad.getRevenue() * 1000;
            adNetworkUnitId = ad.getAdUnitId();
            adSourceUnitId = ad.getNetworkPlacement();
            revenue = ad.getRevenue();
            revenuePrecision = ad.getRevenuePrecision();
            // The network name is taken from the loaded network in the waterfall, mapped through
            // Yodo1MasNetworkNameUtils.
            String loadedNetworkName = Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(ad.getWaterfall());
            networkName = Yodo1MasNetworkNameUtils.getNetworkName(loadedNetworkName);
            long loadDuration = getAdLoadDuration();
            // The request result is built with success set to true and with no error code or
            // message.
            Yodo1MasAdRequestResultInfo adRequestResult = Yodo1MasnivolppaMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, ad.getAdUnitId(), true, loadDuration, ad.getWaterfall(), null, null);

            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String msg = "method: onAdLoadFailed, reward, AdUnitId: " + adUnitId + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, msg);

            // A load failure resets the price and reports code -600202 with the log message. It
            // also passes a result marked unsuccessful that carries the waterfall, error code and
            // message.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            long loadDuration = getAdLoadDuration();
            Yodo1MasAdRequestResultInfo adRequestResult = Yodo1MasnivolppaMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adUnitId, false, loadDuration, error.getWaterfall(), error.getCode() + "", error.getMessage());
            callbackError(masError, error.getCode(), error.getMessage(), adRequestResult);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String msg = "method: onAdDisplayed, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);

            adSource = ad.getNetworkName();
            // The base callback runs before the record listener is told about the display.
            callbackOpen();
            if (adRecordListener != null) {
                adRecordListener.onAdDisplayed(Yodo1Mas.AdType.Reward, ad);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String msg = "method: onAdDisplayFailed, reward, AdUnitId: " + ad.getAdUnitId() + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, msg);

            // A display failure uses code -600201 and passes no request result.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            callbackError(masError, error.getCode(), error.getMessage(), null);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String msg = "method: onAdClicked, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);

            adSource = ad.getNetworkName();
            callbackClick();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String msg = "method: onAdHidden, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);

            // Price is cleared on close so it no longer reflects the ad that was shown.
            price = 0;
            adSource = ad.getNetworkName();
            callbackClose();
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            String msg = "method: onRewardedVideoStarted, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            String msg = "method: onRewardedVideoCompleted, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            String msg = "method: onUserRewarded, reward, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);

            adSource = ad.getNetworkName();
            // Reports the earned reward; the MaxReward amount and label are not passed on.
            callbackEarned();
        }
    };
}
