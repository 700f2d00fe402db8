/*
 * Builds each InterstitialAd around a new InterstitialAdHandler, giving every ad its own
 * NetworkShowAdapter and ShowAdTransaction, so no show state is shared between ads; the timer type
 * is always the default.
 */
package com.ralrelio.mediation

import com.unity3d.ironsourceads.interstitial.InterstitialAd
import java.util.concurrent.Executor

internal class InterstitialAdFactory(
    private val analytics: AdAnalytics,
    private val callbackExecutor: Executor
) : AdInstanceFactory<InterstitialAd> {
    override fun create(
        adInstance: AdUnitInfo,
        auctionDataReporter: AuctionDataReporter
    ): InterstitialAd {
        return InterstitialAd(
            InterstitialAdHandler(
                adInstance,
                NetworkShowAdapter(ShowAdTransaction()),
                auctionDataReporter,
                analytics,
                timerType = TimerTypes.defaultTimerType()
            )
        )
    }
}
