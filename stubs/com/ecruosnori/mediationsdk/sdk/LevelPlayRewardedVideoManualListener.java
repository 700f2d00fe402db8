// Stand-in for the IronSource SDK's LevelPlayRewardedVideoManualListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.sdk;

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.model.Placement;

/**
 * Stand-in for the IronSource SDK's LevelPlayRewardedVideoManualListener: the events of a rewarded
 * video that the app loads itself.
 */
public interface LevelPlayRewardedVideoManualListener {

    void onAdReady(AdInfo adInfo);

    void onAdLoadFailed(IronSourceError error);

    void onAdOpened(AdInfo adInfo);

    void onAdShowFailed(IronSourceError error, AdInfo adInfo);

    void onAdClicked(Placement placement, AdInfo adInfo);

    void onAdRewarded(Placement placement, AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);
}
