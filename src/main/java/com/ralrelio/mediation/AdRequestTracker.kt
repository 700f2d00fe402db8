/*
 * Tags an analytics object with a provider name and ad request id when constructed, then reports
 * the end of the request by sending a RequestEnded event.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError

class AdRequestTracker(
    private val analytics: AdAnalytics,
    adRequestAdId: String,
    adRequestProviderName: AdRequestProvider
) {
    init {
        analytics.addParams(
            AnalyticsParam.ProviderName(adRequestProviderName.value()),
            AnalyticsParam.AdRequestId(adRequestAdId)
        )
    }

    fun endTracking() {
        AnalyticsEvents.RequestEnded.create().send(analytics)
    }

    /**
     * A failure sends the same ended event, adding the error's code and message and an elapsed
     * time fixed at 0.
     */
    fun reportError(error: IronSourceError) {
        AnalyticsEvents.RequestEnded.create(
            AnalyticsParam.ErrorCode(error.errorCode),
            AnalyticsParam.ErrorMessage(error.errorMessage),
            AnalyticsParam.ElapsedTime(0L)
        ).send(analytics)
    }
}
