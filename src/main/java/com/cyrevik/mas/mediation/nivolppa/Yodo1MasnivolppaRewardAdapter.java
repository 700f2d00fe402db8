/*
 * Rewarded adapter for nivolppa that asks the SDK ad service for the next ad of its unit and keeps
 * the received ad for showing. The load listener stores the ad and reports either success or a
 * -600202 failure, each with a request result. The show passes display, click and playback
 * listeners. Playback end records whether the video was fully watched, and the hide reads that
 * flag to send earned before close.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;

import com.nivolppa.sdk.nivolppaAd;
import com.nivolppa.sdk.nivolppaAdClickListener;
import com.nivolppa.sdk.nivolppaAdDisplayListener;
import com.nivolppa.sdk.nivolppaAdLoadListener;
import com.nivolppa.sdk.nivolppaAdVideoPlaybackListener;
import com.nivolppa.sdk.nivolppaSdk;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Loads one rewarded ad of its unit through the SDK ad service and keeps it in rewardAd. The
 * reward is earned when the video was watched to the end, and reported before the close.
 */
public class Yodo1MasnivolppaRewardAdapter extends Yodo1MasRewardAdapterBase {
    /**
     * Set by the load listener and cleared by destroy; null means there is nothing to show.
     */
    private nivolppaAd rewardAd;
    /**
     * Written at playback end and read at hide; it is the only link between the two listeners.
     */
    private boolean isRewarded;

    public Yodo1MasnivolppaRewardAdapter(Yodo1MasAdapterBase.AdId advertId) {
        super(advertId);
    }

    private final nivolppaAdVideoPlaybackListener rewardPlayListener = new nivolppaAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(nivolppaAd ad) {
            Yodo1MasLog.d(TAG, "method: videoPlaybackBegan, reward: " + ad.getAdIdNumber());
        }

        @Override
        public void videoPlaybackEnded(nivolppaAd ad, double percentViewed, boolean fullyWatched) {
            Yodo1MasLog.d(TAG, "method: videoPlaybackEnded, reward: " + ad.getAdIdNumber() + ", fullyWatched: " + fullyWatched);
            // A partly watched video sets false, so a skipped video earns nothing.
            isRewarded = fullyWatched;
        }
    };

    private final nivolppaAdDisplayListener rewardDisplayListener = new nivolppaAdDisplayListener() {
        @Override
        public void adDisplayed(nivolppaAd ad) {
            Yodo1MasLog.d(TAG, "method: adDisplayed, reward: " + ad.getAdIdNumber());
            callbackOpen();
        }

        @Override
        public void adHidden(nivolppaAd ad) {
            Yodo1MasLog.d(TAG, "method: adHidden, reward: " + ad.getAdIdNumber());
            if (isRewarded) {
                callbackEarned();
                // Reset so the next show starts unrewarded even if its playback never reports an
                // end.
                isRewarded = false;
            }
            callbackClose();
        }
    };

    private final nivolppaAdClickListener rewardClickListener = ad -> {
        Yodo1MasLog.d(TAG, "method: adClicked, reward: " + ad.getAdIdNumber());
        callbackClick();
    };

    private final nivolppaAdLoadListener rewardLoadListener = new nivolppaAdLoadListener() {
        @Override
        public void adReceived(nivolppaAd ad) {
            String bufferLog = "method: adReceived, reward: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            // Stored before callbackLoad, so the ad is in place by the time listeners learn of the
            // load.
            rewardAd = ad;
            Yodo1MasAdRequestResultInfo requestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(requestResult);
        }

        @Override
        public void failedToReceiveAd(int code) {
            String bufferLog = "method: failedToReceiveAd, error: " + code;
            Yodo1MasLog.d(TAG, bufferLog);

            // -600202 is the code that Yodo1MasRewardAd counts as one adapter's load failure.
            Yodo1MasError adapterError = new Yodo1MasError(-600202, TAG + ":{" + bufferLog + "}");
            // The SDK's int code goes into the request result as text.
            Yodo1MasAdRequestResultInfo requestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), code + "", bufferLog);
            callbackError(adapterError, code, bufferLog, requestResult);
        }
    };

    @Override
    public boolean isRewardAdLoaded() {
        // Both the stored ad and the base class state must agree.
        return rewardAd != null && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        // A load already in flight is not started twice.
        if (rewardStatus == AdvertStatus.LOADING) {
            return;
        }
        rewardStatus = AdvertStatus.LOADING;
        // Marks when this load began.
        adLoadStartTimeStamp = System.currentTimeMillis();

        nivolppaSdk.getInstance(activity).getAdService().loadNextAd(getAdUnitId(), rewardLoadListener);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            // The ad service takes the stored ad plus one listener for each kind of event.
            nivolppaSdk.getInstance(activity).getAdService().showAd(rewardAd, activity, rewardDisplayListener, rewardClickListener, rewardPlayListener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this, isRewardAdLoaded is false until a new load succeeds.
        rewardAd = null;
    }
}
