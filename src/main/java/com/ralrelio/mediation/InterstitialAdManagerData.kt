/*
 * Packs the shared ad manager configs into base manager data for the interstitial unit, taking
 * auction settings from the interstitial-specific block. The load policy is fixed to manual mode,
 * and its consecutive load limit and time window are read from those auction settings. The skip
 * offset, the policy's last argument and the interaction data get fixed -1 values instead of
 * config values.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.NetworkSettings

data class InterstitialAdManagerData(
    override val userId: String?,
    override val providerList: List<NetworkSettings>?,
    val configs: AdManagerConfigs,
) : BaseAdManagerData(
    adUnit = IronSource.AD_UNIT.INTERSTITIAL,
    userId = userId,
    providerList = providerList,
    auctionSettings = configs.interstitialAuctionSettings,
    maxLoadedProviders = configs.maxLoadedProviders,
    loadTimeout = configs.loadTimeout,
    loadingSettings = configs.loadingSettings,
    placementSettings = configs.placementSettings,
    interstitialSkipOffset = -1,
    adLoadPolicy = AdLoadPolicy(
        AdLoadPolicy.Mode.MANUAL,
        configs.interstitialAuctionSettings.consecutiveLoadLimit,
        configs.interstitialAuctionSettings.adLoadTimeWindow,
        -1L,
    ),
    interactionData = AdUnitInteractionData(-1L),
    eventsSettings = configs.eventsSettings,
    cappingSettings = configs.cappingSettings,
    pacingSettings = configs.pacingSettings,
    waterfallSettings = configs.waterfallSettings,
    biddingSettings = configs.biddingSettings,
    instanceSettings = configs.instanceSettings,
)
