// Stand-in for the IronSource SDK's AuctionRequestParams; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk;

/**
 * Stand-in for the IronSource SDK's AuctionRequestParams: what an auction request is filled with,
 * here the banner size (null: none given).
 */
public class AuctionRequestParams {

    private ISBannerSize bannerSize;

    public void setBannerSize(ISBannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }
}
