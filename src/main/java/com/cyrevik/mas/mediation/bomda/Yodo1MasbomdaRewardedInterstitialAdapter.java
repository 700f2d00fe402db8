/*
 * Adapts a third-party rewarded interstitial SDK to the mediation layer's rewarded-interstitial
 * adapter base, following the same load, store and show sequence as the rewarded-video adapter.
 * loadRewardedInterstitialAdvert requests an ad, and rewardedInterstitialLoadListener attaches the
 * display callback and stores the ad. showRewardedInterstitialAdvertFromActivity then displays it.
 * The earned-reward listener only sets isRewarded, and the dismissal callback converts that flag
 * into an earned callback ahead of close. Unlike the rewarded-video adapter, load results carry no
 * request tracking info and no load start time is recorded.
 */
package com.cyrevik.mas.mediation.bomda;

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
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.List;

public class Yodo1MasbomdaRewardedInterstitialAdapter extends Yodo1MasRewardedInterstitialAdapterBase {

    /**
     * Holds the last successfully loaded ad; it is null until then, which keeps
     * isRewardedInterstitialAdLoaded false.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Shared between the earned-reward listener, which sets it, and the dismissal callback, which
     * reports it and clears it.
     */
    private boolean isRewarded;

    /**
     * Takes a list of ad ids rather than a single one; which entry is used is left to getAdUnitId
     * in the base class.
     */
    public Yodo1MasbomdaRewardedInterstitialAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isRewardedInterstitialAdLoaded() {
        // Requires both a stored ad and the base class's own loaded check.
        return rewardedInterstitialAd != null && super.isRewardedInterstitialAdLoaded();
    }

    @Override
    public void loadRewardedInterstitialAdvert(Activity activity) {
        super.loadRewardedInterstitialAdvert(activity);

        final String adUnitId = getAdUnitId(false);
        // A null or empty ad unit id ends the call after the base call, with no request made.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Skips the request while one is already in flight; the status is switched to LOADING
        // before load is called, so repeat calls stop here.
        if (rewardedInterstitialStatus == AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardedInterstitialAdvert, loading RewardedInterstitial ad...");
        rewardedInterstitialStatus = AdvertStatus.LOADING;
        RewardedInterstitialAd.load(activity, adUnitId, Yodo1MasbomdaAdapter.buildRequest(), rewardedInterstitialLoadListener);
    }

    @Override
    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {
        super.showRewardedInterstitialAdvertFromActivity(activity);

        // Nothing is shown and nothing is reported when no ad is loaded.
        if (isRewardedInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardedInterstitialAdvert, show rewardedinterstitial ad...");
            // The earned-reward listener is passed with each show call, while display events
            // arrive through the callback attached at load time.
            rewardedInterstitialAd.show(activity, userEarnedRewardedInterstitialListener);
        }
    }

    private final FullScreenContentCallback rewardedInterstitialShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            callbackClick();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdDismissedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);

            // Deferring the earned callback to dismissal keeps earned ahead of close; clearing the
            // flag stops the next show from reporting a reward it did not earn.
            if (isRewarded) {
                callbackEarned();
                isRewarded = false;
            }
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String msg = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "rewardedInterstitial", adError);
            Yodo1MasLog.d(TAG, msg);
            // -600201 marks a display failure, the same code the rewarded-video adapter uses; load
            // failures use -600202.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            callbackError(error, adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            // Impressions are only passed to the SDK base class; no mediation callback is raised.
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            String msg = Yodo1MasbomdaUtils.getFormatString("onAdShowedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            callbackOpen();
        }
    };

    private final RewardedInterstitialAdLoadCallback rewardedInterstitialLoadListener = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            // Attaching the display callback before storing the ad means
            // rewardedInterstitialShowListener handles the display events for this ad.
            ad.setFullScreenContentCallback(rewardedInterstitialShowListener);
            rewardedInterstitialAd = ad;
            // adSource comes from the class name of the network adapter that filled the request.
            adSource = Yodo1MasbomdaUtils.getAdSource(rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            String msg = Yodo1MasbomdaUtils.getFormatString("onAdLoaded", "rewardedInterstitial", ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            // Reports the load without tracking data, unlike the rewarded-video adapter.
            callbackLoad();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            String msg = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "rewardedInterstitial", error);
            Yodo1MasLog.d(TAG, msg);
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            // The SDK code and message are forwarded alongside the wrapped error, with no tracking
            // info.
            callbackError(masError, error.getCode(), error.getMessage());
        }
    };

    private final OnUserEarnedRewardListener userEarnedRewardedInterstitialListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            String msg = Yodo1MasbomdaUtils.getFormatString("onUserEarnedReward", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Yodo1MasLog.d(TAG, msg);
            // The flag is only consumed on dismissal, where it triggers callbackEarned once.
            isRewarded = true;
        }
    };

}
