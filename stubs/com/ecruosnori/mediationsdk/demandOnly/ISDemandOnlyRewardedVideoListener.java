// Stand-in for the IronSource SDK's ISDemandOnlyRewardedVideoListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.demandOnly;

import com.ecruosnori.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource SDK's ISDemandOnlyRewardedVideoListener: demand-only rewarded video
 * events, by instance id.
 */
public interface ISDemandOnlyRewardedVideoListener {

    void onRewardedVideoAdLoadSuccess(String instanceId);

    void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

    void onRewardedVideoAdClicked(String instanceId);

    void onRewardedVideoAdRewarded(String instanceId);
}
