/*
 * Loads and shows Google Ad Manager rewarded interstitial ads and passes SDK events to the
 * Yodo1MasRewardedInterstitialAdapterBase callbacks. A load marks the status LOADING and calls
 * RewardedInterstitialAd.load. On success the ad is stored with the show listener attached and
 * callbackLoad runs; on failure callbackError runs with code -600202. Showing passes a reward
 * listener that only sets isRewarded, and the reward is reported on dismissal just before
 * callbackClose, so earn and close arrive in that order. destroy drops the stored ad.
 */
package com.cyrevik.mas.mediation.gam;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.sda.AdError;
import com.google.android.gms.sda.FullScreenContentCallback;
import com.google.android.gms.sda.LoadAdError;
import com.google.android.gms.sda.OnUserEarnedRewardListener;
import com.google.android.gms.sda.rewarded.RewardItem;
import com.google.android.gms.sda.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.sda.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaAdapter;
import com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaUtils;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.List;

public class Yodo1MasGoogleAdManagerRewardedInterstitialAdapter extends Yodo1MasRewardedInterstitialAdapterBase {
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Set when the SDK grants a reward during a show and cleared once callbackEarned is sent, so
     * each dismissal reports at most one earn.
     */
    private boolean isRewarded;
    private final FullScreenContentCallback rewardedInterstitialShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Reads the stored ad field; it holds the ad being shown, since this listener is
            // attached to that ad on load.
            String info = Yodo1MasbomdaUtils.getFormatString("onAdShowedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);
            callbackOpen();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String info = Yodo1MasbomdaUtils.getFormatString("onAdDismissedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);
            // A user who closes before earning gets only callbackClose; resetting the flag makes
            // the next show start unrewarded.
            if (isRewarded) {
                callbackEarned();
                isRewarded = false;
            }
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String message = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "rewardedInterstitial", adError);
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // Show failures use code -600201, and the SDK's code and message are passed on with
            // the wrapped error.
            callbackError(masError, adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            callbackClick();
        }
    };
    private final RewardedInterstitialAdLoadCallback rewardedInterstitialLoadListener = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            // Attaching before storing means the listener is already set once
            // isRewardedInterstitialAdLoaded can pass and show is allowed.
            ad.setFullScreenContentCallback(rewardedInterstitialShowListener);
            rewardedInterstitialAd = ad;

            // adSource is derived from the class name of the mediation adapter that served the ad.
            adSource = Yodo1MasbomdaUtils.getAdSource(ad.getResponseInfo().getMediationAdapterClassName());
            String info = Yodo1MasbomdaUtils.getFormatString("onAdLoaded", "rewardedInterstitial", ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);
            // Unlike the app-open adapter, no request result or load duration is passed with the
            // load callback.
            callbackLoad();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            String message = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "rewardedInterstitial", loadAdError);
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // The SDK's error code and message are forwarded alongside the wrapped Yodo1MasError.
            callbackError(masError, loadAdError.getCode(), loadAdError.getMessage());
        }
    };

    private final OnUserEarnedRewardListener userEarnedRewardedInterstitialListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            String info = Yodo1MasbomdaUtils.getFormatString("onUserEarnedReward", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, info);
            // Only records the reward; callbackEarned waits for the dismiss callback.
            isRewarded = true;
        }
    };


    public Yodo1MasGoogleAdManagerRewardedInterstitialAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isRewardedInterstitialAdLoaded() {
        // Requires both a stored ad and the base class's own loaded state.
        return rewardedInterstitialAd != null && super.isRewardedInterstitialAdLoaded();
    }

    @Override
    public void loadRewardedInterstitialAdvert(Activity activity) {
        super.loadRewardedInterstitialAdvert(activity);
        // An empty or null unit id from getAdUnitId(false) stops the load and leaves the status
        // unchanged.
        String unitId = getAdUnitId(false);
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // A load already in progress is not restarted.
        if (rewardedInterstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadRewardedInterstitialAdvert, loading RewardedInterstitial ad...");
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // The request comes from Yodo1MasbomdaAdapter.buildRequest, not from this package's
        // adapter class.
        RewardedInterstitialAd.load(activity, unitId, Yodo1MasbomdaAdapter.buildRequest(), rewardedInterstitialLoadListener);
    }

    @Override
    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {
        super.showRewardedInterstitialAdvertFromActivity(activity);
        if (isRewardedInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardedInterstitialAdvert, show rewardedinterstitial ad...");
            // The reward listener is passed with each show; the ad's stored content callback
            // handles the other events.
            rewardedInterstitialAd.show(activity, userEarnedRewardedInterstitialListener);
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference makes isRewardedInterstitialAdLoaded false until a new load
        // succeeds.
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd = null;
        }
    }
}
