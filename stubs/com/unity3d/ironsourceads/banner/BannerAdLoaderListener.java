// Stand-in for the LevelPlay SDK's BannerAdLoaderListener; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.banner;

import android.view.View;

import com.ralrelio.mediation.AdLoadCallback;

/**
 * Stand-in for the LevelPlay SDK's BannerAdLoaderListener: the publisher's listener of a banner
 * load, given the loaded banner's view or the error.
 */
public interface BannerAdLoaderListener extends AdLoadCallback<View> {
}
