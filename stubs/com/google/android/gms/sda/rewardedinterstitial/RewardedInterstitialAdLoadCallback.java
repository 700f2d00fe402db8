// Stand-in for the outside ad SDK's rewarded interstitial load callback (not available here).
package com.google.android.gms.sda.rewardedinterstitial;

import com.google.android.gms.sda.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
