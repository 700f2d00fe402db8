/*
 * Reports a failed rewarded ad load: start closes tracking for the request, reports the error to
 * analytics, then tells the listener the load failed.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest

class AdLoadFailureTask(
    private val adRequest: RewardedAdRequest,
    private val adLoadTaskListener: AdLoadTaskListener,
    private val analytics: AdAnalytics,
    val error: IronSourceError,
) : AdLoadResult {
    override fun start() {
        // Each start makes a new tracker keyed by the request's ad id and provider name.
        val tracker = AdRequestTracker(analytics, adRequest.adId, adRequest.providerName)
        tracker.endTracking()
        tracker.reportError(error)
        adLoadTaskListener.onAdLoadFailed(error)
    }
}
