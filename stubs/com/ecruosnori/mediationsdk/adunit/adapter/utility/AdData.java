// Stand-in for the IronSource SDK's AdData; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.utility;

import com.ecruosnori.mediationsdk.ISBannerSize;

/**
 * Stand-in for the IronSource SDK's AdData: what a network is asked for, the ad unit id and, for a
 * banner, its size (null: a standard banner).
 */
public class AdData {

    private final String adUnitId;
    private final ISBannerSize bannerSize;

    public AdData(String adUnitId) {
        this(adUnitId, null);
    }

    public AdData(String adUnitId, ISBannerSize bannerSize) {
        this.adUnitId = adUnitId;
        this.bannerSize = bannerSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ISBannerSize getBannerSize() {
        return bannerSize == null ? ISBannerSize.BANNER : bannerSize;
    }
}
