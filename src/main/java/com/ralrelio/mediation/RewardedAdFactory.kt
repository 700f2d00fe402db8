/*
 * Creates a RewardedAd for an ad unit. The unit is wrapped with a show adapter around a new
 * rewarded handler, plus the auction reporter, analytics and the shared instance registry.
 */
package com.ralrelio.mediation

import com.unity3d.ironsourceads.rewarded.RewardedAd
import java.util.concurrent.Executor

class RewardedAdFactory(private val analytics: AdAnalytics, private val callbackExecutor: Executor) : AdInstanceFactory<RewardedAd> {

    override fun create(adInstance: AdUnitInfo, auctionDataReporter: AuctionDataReporter): RewardedAd {
        return RewardedAd(
            AdInstanceWrapper(
                adInstance,
                NetworkShowAdapter(RewardedAdHandler()),
                auctionDataReporter,
                analytics,
                adInstances = AdInstanceRegistry.instances
            )
        )
    }
}
