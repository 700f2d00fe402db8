/*
 * Handles an interstitial load that has already failed. start ends tracking for the request and
 * reports the error under the request's ad id and provider. Only then does it tell the load
 * listener.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest

class InterstitialLoadFailure(private val adRequest: InterstitialAdRequest, private val adLoadTaskListener: AdLoadTaskListener, private val analytics: AdAnalytics, val error: IronSourceError) : AdLoadResult {

    override fun start() {
        val tracker = AdRequestTracker(analytics, adRequest.adId, adRequest.providerName)
        tracker.endTracking()
        tracker.reportError(error)
        adLoadTaskListener.onAdLoadFailed(error)
    }
}
