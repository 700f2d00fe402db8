/*
 * Extends the base auction request so banner auctions also carry a size. The base fields are
 * filled first, then the size, which may be null.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.AuctionRequestParams
import com.ecruosnori.mediationsdk.ISBannerSize

class BannerAuctionRequest(adProperties: BaseAdData, private val bannerSize: ISBannerSize?) : AdAuctionRequest(adProperties) {

    override fun fillAuctionRequest(auctionRequestParams: AuctionRequestParams) {
        super.fillAuctionRequest(auctionRequestParams)
        auctionRequestParams.setBannerSize(bannerSize)
    }
}
