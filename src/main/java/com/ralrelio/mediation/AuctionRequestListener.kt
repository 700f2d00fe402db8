package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.AuctionRequestParams

/**
 * Interface for listening to auction requests.
 */
interface AuctionRequestListener {
    /**
     * Callback method to handle an auction request.
     *
     * @param auctionRequestParams The parameters associated with the auction request.
     */
    fun onAuctionRequest(auctionRequestParams: AuctionRequestParams)
}
