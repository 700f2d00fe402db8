/*
 * Callback contract for one rewarded ad's lifecycle: the load result, opening or failing to open,
 * closing, and earning the reward. Every event hands back the ad it concerns, and only the two
 * failures also carry an error.
 */
package com.cyrevik.mas.reward;

import com.cyrevik.mas.error.Yodo1MasError;

/**
 * Events of the rewarded ad. A load failure may arrive late when autoDelayIfLoadFail is set.
 */
public interface Yodo1MasRewardAdListener {
    void onRewardAdLoaded(Yodo1MasRewardAd ad);

    void onRewardAdFailedToLoad(Yodo1MasRewardAd ad, Yodo1MasError error);

    void onRewardAdOpened(Yodo1MasRewardAd ad);

    void onRewardAdFailedToOpen(Yodo1MasRewardAd ad, Yodo1MasError error);

    void onRewardAdClosed(Yodo1MasRewardAd ad);

    void onRewardAdEarned(Yodo1MasRewardAd ad);
}
