// Stand-in for the IronSource SDK's LevelPlayBannerListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.sdk;

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource SDK's LevelPlayBannerListener: the banner's events.
 */
public interface LevelPlayBannerListener {

    void onAdLoaded(AdInfo adInfo);

    void onAdLoadFailed(IronSourceError error);

    void onAdClicked(AdInfo adInfo);

    void onAdLeftApplication(AdInfo adInfo);

    void onAdScreenPresented(AdInfo adInfo);

    void onAdScreenDismissed(AdInfo adInfo);
}
