package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.NetworkSettings

/**
 * Only userId, providerList and configs vary. Loading is manual, with the consecutive-load limit
 * and time window taken from the interstitial auction settings; other fields come from configs.
 */
data class InterstitialAdManagerData(
    override val userId: String?,
    override val providerList: List<NetworkSettings>?,
    val configs: AdManagerConfigs,
) : BaseAdManagerData(
    adUnit = IronSource.AD_UNIT.INTERSTITIAL,
    userId = userId,
    providerList = providerList,
    adPlacement = configs.interstitialAuctionSettings,
    adSetting = configs.adSetting,
    auctionCallback = configs.auctionCallback,
    preLoadCallback = configs.preLoadCallback,
    emptyApplicationCallback = configs.emptyApplicationCallback,
    interstitialSkipOffset = -1,
    adLoadPolicy = AdLoadPolicy(
        AdLoadPolicy.Mode.MANUAL,
        configs.interstitialAuctionSettings.consecutiveLoadLimit,
        configs.interstitialAuctionSettings.adLoadTimeWindow,
        -1L,
    ),
    ltvParams = AuctionTimestamp(-1L),
    abstractAdData = configs.abstractAdData,
    baseObjectsFactory = configs.baseObjectsFactory,
    asyncExecutor = configs.asyncExecutor,
    loggerManager = configs.loggerManager,
    eventsManager = configs.eventsManager,
    taskProvider = configs.taskProvider,
)
