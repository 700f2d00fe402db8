// Stand-in for the IronSource SDK's AdData; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.utility;

import com.ecruosnori.mediationsdk.ISBannerSize;

/**
 * Stand-in for the IronSource SDK's AdData: what a network is asked for, the ad unit id, for a
 * banner its size (null: a standard banner), and the ad markup of an ad an auction gave it (null:
 * none).
 */
public class AdData {

    private final String adUnitId;
    private final ISBannerSize bannerSize;
    private final String adm;

    public AdData(String adUnitId) {
        this(adUnitId, null);
    }

    public AdData(String adUnitId, ISBannerSize bannerSize) {
        this(adUnitId, bannerSize, null);
    }

    public AdData(String adUnitId, ISBannerSize bannerSize, String adm) {
        this.adUnitId = adUnitId;
        this.bannerSize = bannerSize;
        this.adm = adm;
    }

    public String getAdm() {
        return adm;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ISBannerSize getBannerSize() {
        return bannerSize == null ? ISBannerSize.BANNER : bannerSize;
    }
}
