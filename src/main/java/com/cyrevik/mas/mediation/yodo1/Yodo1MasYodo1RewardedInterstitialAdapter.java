/*
 * Rewarded interstitial adapter backed by one Yodo1InterAdView, created at the first load and
 * reused afterwards. It is built with a list of AdIds. It loads only when the rewarded
 * interstitial format is configured and no load is in flight. The view's callbacks become load,
 * error, open, click, earned and close events; unlike the rewarded adapter, its load events carry
 * no request result and no load start time is recorded.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.yodo1.kit.Yodo1InterAdView;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.List;

/**
 * Rewarded interstitial adapter that wraps one full-screen Yodo1InterAdView, like the Yodo1
 * rewarded adapter: a house ad that was shown and then closed has earned its reward.
 */
public class Yodo1MasYodo1RewardedInterstitialAdapter extends Yodo1MasRewardedInterstitialAdapterBase {

    /**
     * Released by destroy; a later load then builds a fresh view.
     */
    private Yodo1InterAdView rewardedInterstitialAd;

    /**
     * Define the ad callbacks
     */
    private final Yodo1InterAdView.OnYodo1AdsCallBack rewardedInterstitialListener = new Yodo1InterAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdLoadSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadSuccess, rewardedInterstitial: ");
            // No request result is passed with the load here.
            callbackLoad();
        }

        @Override
        public void setOnAdLoadFailedListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadFailed, rewardedInterstitial: ");
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, rewardedInterstitial: }");
            // The error is -600202 with code 0, since the kit gives no failure detail.
            callbackError(error, 0, "method: onAdLoadFailed, rewardedInterstitial: ");
        }

        @Override
        public void setOnAdShowSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdShowSuccess, rewardedInterstitial: ");
            callbackOpen();
        }

        @Override
        public void setOnAdCloseListener() {
            Yodo1MasLog.d(TAG, "method: onAdClose, rewardedInterstitial: ");
            // Every close counts as earned, and earned goes first.
            callbackEarned();
            callbackClose();
        }

        @Override
        public void setOnAdClickListener() {
            Yodo1MasLog.d(TAG, "method: onAdClick, rewardedInterstitial: ");
            callbackClick();
        }
    };

    public Yodo1MasYodo1RewardedInterstitialAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isRewardedInterstitialAdLoaded() {
        // Needs both the view and the base class state.
        return null != rewardedInterstitialAd && super.isRewardedInterstitialAdLoaded();
    }

    @Override
    public void loadRewardedInterstitialAdvert(Activity activity) {
        super.loadRewardedInterstitialAdvert(activity);

        boolean isConfigured = Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.RewardedInterstitial);
        // An unconfigured format returns without changing the status or firing a callback.
        if (!isConfigured) {
            return;
        }

        if (rewardedInterstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            // A second load while one is running is ignored.
            return;
        }

        // getAdUnitId(false) supplies the unit id for this log line only.
        Yodo1MasLog.d(TAG, "method: loadRewardedInterstitialAdvert, loading rewardedInterstitial ad: " + getAdUnitId(false));
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;

        // The callback is attached once, when the view is first made.
        if (null == rewardedInterstitialAd) {
            rewardedInterstitialAd = new Yodo1InterAdView(activity);
            rewardedInterstitialAd.setOnYodo1AdsCallback(rewardedInterstitialListener);
        }

        rewardedInterstitialAd.loadAds(activity);
    }

    @Override
    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {
        super.showRewardedInterstitialAdvertFromActivity(activity);
        if (isRewardedInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardedInterstitialAdvert, show rewardedInterstitial ad...");
            // Shows only if loaded; otherwise only the base call has run.
            rewardedInterstitialAd.showYodo1Ads(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != rewardedInterstitialAd) {
            rewardedInterstitialAd.removeYodo1Ads();
        }
        rewardedInterstitialAd = null;
    }
}
