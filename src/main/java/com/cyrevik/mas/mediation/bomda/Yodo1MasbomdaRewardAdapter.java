/*
 * Adapts a third-party rewarded-video SDK to the mediation layer's reward adapter base.
 * loadRewardAdvert requests an ad. rewardLoadListener stores the ad and reports load success or
 * failure with request tracking info. showRewardAdvertFromActivity then displays it. During
 * display, userEarnedRewardListener only records the reward in isRewarded, and rewardShowListener
 * turns that flag into an earned callback when the ad is dismissed, so earned is reported before
 * close. All three listeners share rewardAd, which only a successful load sets.
 */
package com.cyrevik.mas.mediation.bomda;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.sda.AdError;
import com.google.android.gms.sda.FullScreenContentCallback;
import com.google.android.gms.sda.LoadAdError;
import com.google.android.gms.sda.OnUserEarnedRewardListener;
import com.google.android.gms.sda.rewarded.RewardItem;
import com.google.android.gms.sda.rewarded.RewardedAd;
import com.google.android.gms.sda.rewarded.RewardedAdLoadCallback;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasbomdaRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Set only in onAdLoaded; it stays null until the first successful load, which keeps
     * isRewardAdLoaded false.
     */
    private RewardedAd rewardAd;
    /**
     * Set during display by the earned-reward listener and cleared on dismissal after the earned
     * callback, so a reward yields one earned callback per show.
     */
    private boolean isRewarded;

    public Yodo1MasbomdaRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Both conditions must hold: a stored ad object and the base class's own loaded check.
        return rewardAd != null && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        final String adUnitId = getAdUnitId();
        // A null or empty ad unit id ends the call after the base call, with no request made.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Rejects a second request while one is in flight; the status is set to LOADING before
        // load is called, so repeated calls stop here.
        if (rewardStatus == AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = AdvertStatus.LOADING;
        // Start time of this request; both load outcomes report getAdLoadDuration in their
        // tracking info.
        adLoadStartTimeStamp = System.currentTimeMillis();
        RewardedAd.load(activity, adUnitId, Yodo1MasbomdaAdapter.buildRequest(), rewardLoadListener);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);

        // When nothing is loaded, the call does nothing beyond the base call and reports no error.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.show(activity, userEarnedRewardListener);
        }
    }

    private final FullScreenContentCallback rewardShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdShowedFullScreenContent", "reward", rewardAd.getAdUnitId(), rewardAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            callbackOpen();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdDismissedFullScreenContent", "reward", rewardAd.getAdUnitId(), rewardAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);

            // The reward is reported at dismissal rather than when earned, so callbackEarned
            // precedes callbackClose for the same show.
            if (isRewarded) {
                callbackEarned();
                isRewarded = false;
            }
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String msg = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "reward", adError);
            Yodo1MasLog.d(TAG, msg);
            // Show failures use -600201 and load failures -600202, which keeps the two paths
            // apart; the message embeds TAG and the formatted SDK error.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            // A show failure passes no tracking info, unlike the load failure path.
            callbackError(error, adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdClicked() {
            callbackClick();
        }

    };

    private final RewardedAdLoadCallback rewardLoadListener = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            super.onAdLoaded(ad);
            // The display callback is attached before the ad is stored, so later display events of
            // this ad reach rewardShowListener.
            ad.setFullScreenContentCallback(rewardShowListener);
            rewardAd = ad;
            // adSource is derived from the class name of the network adapter that served the ad.
            adSource = Yodo1MasbomdaUtils.getAdSource(rewardAd.getResponseInfo().getMediationAdapterClassName());
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdLoaded", "reward", rewardAd.getAdUnitId(), rewardAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Reward, advertCode, ad.getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(resultInfo);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            String msg = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "reward", error);
            Yodo1MasLog.d(TAG, msg);
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), error.getCode() + "", error.getMessage());
            callbackError(masError, error.getCode(), error.getMessage(), resultInfo);
        }

    };

    private final OnUserEarnedRewardListener userEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            String msg = Yodo1MasbomdaUtils.getFormatString("onUserEarnedReward", "reward", rewardAd.getAdUnitId(), rewardAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            // Only marks the reward; the earned callback waits for dismissal.
            isRewarded = true;
        }
    };

}
