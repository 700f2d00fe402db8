// Stand-in for the outside ad SDK's rewarded interstitial ad (not available here): loads and shows
// as its FullScreenAd base does, handing a reward to the listener before dismissal.
package com.google.android.gms.sda.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.sda.AdRequest;
import com.google.android.gms.sda.FullScreenAd;
import com.google.android.gms.sda.OnUserEarnedRewardListener;

public final class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd(String adUnitId, AdRequest request) {
        super(adUnitId, request);
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        answer(new RewardedInterstitialAd(adUnitId, request), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        play(listener);
    }
}
