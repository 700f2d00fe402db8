// Stand-in for the LevelPlay SDK's BannerAdRequest; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads.banner;

import com.ecruosnori.mediationsdk.ISBannerSize;
import com.unity3d.ironsourceads.AdRequest;

/**
 * Stand-in for the LevelPlay SDK's BannerAdRequest: a banner of a size from ad markup.
 */
public class BannerAdRequest extends AdRequest {

    private final ISBannerSize size;

    public BannerAdRequest(String instanceId, String adm, String providerName, ISBannerSize size) {
        super(instanceId, adm, providerName);
        this.size = size;
    }

    public ISBannerSize getSize() {
        return size;
    }
}
