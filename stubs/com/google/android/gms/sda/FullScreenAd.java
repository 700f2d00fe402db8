// Stand-in for the outside ad SDK's full-screen ads (not available here): the part they share. A
// load with a non-empty ad unit id fills, an empty one fails with no fill; an ad shows once.
package com.google.android.gms.sda;

import android.text.TextUtils;

import com.google.android.gms.sda.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
    };
    private boolean shown;

    protected FullScreenAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(request);
    }

    protected static <T extends FullScreenAd> void answer(final T ad, final AdLoadCallback<T> callback) {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(ad.getAdUnitId())) {
                callback.onAdFailedToLoad(StandIn.noFill());
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /** Posts shown, impression, the reward (when a listener is given), then dismissed. */
    protected void play(final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = contentCallback;
        if (shown) {
            StandIn.post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(StandIn.ALREADY_SHOWN, "The ad " + adUnitId + " was already shown")));
            return;
        }
        shown = true;
        StandIn.post(callback::onAdShowedFullScreenContent);
        StandIn.post(callback::onAdImpression);
        if (rewardListener != null) {
            StandIn.post(() -> rewardListener.onUserEarnedReward(new RewardItem() {
            }));
        }
        StandIn.post(callback::onAdDismissedFullScreenContent);
    }
}
