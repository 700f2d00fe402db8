/*
 * Adapts IronSource's manual-load mediated rewarded video to the reward adapter base, and the
 * class itself serves as the listener. A load marks rewardStatus LOADING, records the start time
 * and calls loadRewardedVideo. A show plays the video through IronSource when one is available.
 * isRewarded carries the reward between callbacks: onAdRewarded sets it, and onAdClosed reports
 * callbackEarned before callbackClose and then clears it.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.model.Placement;
import com.ecruosnori.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;

public class Yodo1MasIronSourceMaxRewardAdapter extends Yodo1MasRewardAdapterBase implements LevelPlayRewardedVideoManualListener {

    /**
     * Set by onAdRewarded and cleared in onAdClosed after the earned event, so each show starts
     * out false.
     */
    private boolean isRewarded = false;

    public Yodo1MasIronSourceMaxRewardAdapter(Yodo1MasAdapterBase.AdId adId) {

        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {

        // Availability is asked of IronSource rather than taken from rewardStatus.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {

        super.loadRewardAdvert(activity);

        // A repeat load while one is pending is dropped.
        if (rewardStatus == AdvertStatus.LOADING)
            return;


        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");

        rewardStatus = AdvertStatus.LOADING;

        adLoadStartTimeStamp = System.currentTimeMillis();

        IronSource.loadRewardedVideo();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {

        super.showRewardAdvertFromActivity(activity);

        // When no video is available, nothing is shown and nothing is reported from here.
        if (isRewardAdLoaded()) {

            Yodo1MasLog.d(TAG, "method: showRewardAdvert, loading reward ad...");

            // An empty or null placement shows the default placement.
            if (!TextUtils.isEmpty(placement))
                IronSource.showRewardedVideo(placement);
            else
                IronSource.showRewardedVideo();
        }
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onAdReady(AdInfo adInfo) {

        Yodo1MasLog.d(TAG, "method: onAdReady");

        callbackLoad(null);
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {

        String message = "method: onAdLoadFailed, errorCode: " + ironSourceError.getErrorCode() + " errorMessage: " + ironSourceError.getErrorMessage();

        Yodo1MasLog.d(TAG, message);

        // Load failures use -600202, while show failures use -600201; the raw SDK code and message
        // go along with the wrapped error.
        callbackError(new Yodo1MasError(-600202, TAG + ":{" + message + "}"), ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), null);
    }

    /**
     * 广告被打开
     */
    @Override
    public void onAdOpened(AdInfo adInfo) {

        Yodo1MasLog.d(TAG, "method: onAdOpened");

        callbackOpen();
    }

    /**
     * 广告展示失败
     */
    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

        String message = "method: onAdShowFailed, errorCode: " + ironSourceError.getErrorCode() + " errorMessage: " + ironSourceError.getErrorMessage();

        Yodo1MasLog.d(TAG, message);

        callbackError(new Yodo1MasError(-600201, TAG + ":{" + message + "}"), ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), null);
    }

    /**
     * 广告被点击
     */
    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {

        // placement must not be null, because getPlacementName is called on it directly.
        String message = "method: onAdClicked, placement: " + placement.getPlacementName();

        Yodo1MasLog.d(TAG, message);

        callbackClick();
    }

    /**
     * 广告可以开始给与奖励
     */
    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {

        String message = "method: onAdRewarded, placement: " + placement.getPlacementName();

        Yodo1MasLog.d(TAG, message);

        // Earned is not reported yet; onAdClosed reports it, so the reward arrives before the
        // close event.
        isRewarded = true;
    }

    /**
     * 广告即将被关闭
     */
    @Override
    public void onAdClosed(AdInfo adInfo) {

        Yodo1MasLog.d(TAG, "method: onAdClosed");

        // For example, rewarded then closed gives callbackEarned then callbackClose, while closed
        // without a reward gives only callbackClose.
        if (isRewarded) {

            callbackEarned();

            isRewarded = false;
        }

        callbackClose();
    }
}
