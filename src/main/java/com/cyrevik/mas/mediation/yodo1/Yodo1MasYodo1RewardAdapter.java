/*
 * Rewarded adapter backed by one Yodo1InterAdView, created at the first load and reused
 * afterwards. A load needs the reward format to be configured and no load in flight. The view's
 * callbacks then become load, error, open, click, earned and close events for the base class. The
 * kit gives no failure detail, so a failed load always carries error -600202 with code 0.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.yodo1.kit.Yodo1InterAdView;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Rewarded adapter that wraps one full-screen Yodo1InterAdView. The kit reports no reward of its
 * own, so a house ad that was shown and then closed has earned it.
 */
public class Yodo1MasYodo1RewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Created once with its callback attached, kept across loads, and released by destroy.
     */
    private Yodo1InterAdView rewardAd;

    /**
     * Define the ad callbacks
     */
    private final Yodo1InterAdView.OnYodo1AdsCallBack rewardListener = new Yodo1InterAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdLoadSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadSuccess, reward: ");

            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(resultInfo);
        }

        @Override
        public void setOnAdLoadFailedListener() {
            Yodo1MasLog.d(TAG, "method: onAdLoadFailed, reward: ");

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, reward: }");
            // The kit reports no cause, so the error text and the code "0" are fixed strings.
            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), "0", "method: onAdLoadFailed, reward: ");
            callbackError(error, 0, "method: onAdLoadFailed, reward: ", resultInfo);
        }

        @Override
        public void setOnAdShowSuccessListener() {
            Yodo1MasLog.d(TAG, "method: onAdShowSuccess, reward: ");
            callbackOpen();
        }

        @Override
        public void setOnAdCloseListener() {
            Yodo1MasLog.d(TAG, "method: onAdClose, reward: ");
            // Earned is sent before close, as the other reward adapters do.
            callbackEarned();
            callbackClose();
        }

        @Override
        public void setOnAdClickListener() {
            Yodo1MasLog.d(TAG, "method: onAdClick, reward: ");
            callbackClick();
        }
    };

    public Yodo1MasYodo1RewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // A view alone is not enough; the base class state must also report the ad as loaded.
        return null != rewardAd && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        boolean isConfigured = Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.Reward);
        // With the format not configured, the call returns silently: the status is left as is and
        // no callback fires.
        if (!isConfigured) {
            return;
        }

        // A load already in flight is not started twice.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Marks when this load began.
        adLoadStartTimeStamp = System.currentTimeMillis();

        // The view and its callback are set up only once, so repeated loads reuse the same view.
        if (null == rewardAd) {
            rewardAd = new Yodo1InterAdView(activity);
            rewardAd.setOnYodo1AdsCallback(rewardListener);
        }

        // Every load, first or later, goes through the same view with the given activity.
        rewardAd.loadAds(activity);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            // Nothing happens when no ad is loaded; only the base call has run.
            rewardAd.showYodo1Ads(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != rewardAd) {
            // The view removes its ads before the reference is dropped, so the next load builds a
            // new view.
            rewardAd.removeYodo1Ads();
        }
        rewardAd = null;
    }
}
