/*
 * Declares a factory that builds an ad object of type T from an ad unit and its auction reporter.
 */
package com.ralrelio.mediation

interface AdInstanceFactory<T> {
    fun create(adInstance: AdUnitInfo, auctionDataReporter: AuctionDataReporter): T
}
