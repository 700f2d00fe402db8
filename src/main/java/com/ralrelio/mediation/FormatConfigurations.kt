package com.ralrelio.mediation

import org.json.JSONObject

typealias ApplicationConfigurations = AppConfigurations
typealias BannerConfigurations = BannerConfigs
typealias AdManagerConfigs = InterstitialConfigurations

/** The test suite's section of the configuration, as given. */
typealias TestSuiteSettings = JSONObject

/** The ad quality section of the configuration, as given. */
typealias AdQualityConfigurations = JSONObject

/**
 * The rewarded video section of the configuration; each value is read under its own name, and a
 * missing one reads as 0, false or an empty section.
 */
class RewardedVideoConfigurations(configurations: JSONObject) {
    val rewardedVideoAuctionSettings = FormatAuctionSettings(configurations.section("rewardedVideoAuctionSettings"))
    val rewardedVideoAdaptersSmartLoadAmount = configurations.optInt("rewardedVideoAdaptersSmartLoadAmount")
    val rewardedVideoAdaptersSmartLoadTimeout = configurations.optInt("rewardedVideoAdaptersSmartLoadTimeout")
    val rewardedVideoDelayLoadFailure = configurations.optInt("rewardedVideoDelayLoadFailure")
    val isCollectBiddingDataAsyncEnabled = configurations.optBoolean("isCollectBiddingDataAsyncEnabled")
    val collectBiddingDataTimeout = configurations.optLong("collectBiddingDataTimeout")
    val isAdvancedLoading = configurations.optBoolean("isAdvancedLoading")
    val isLoadWhileShowSupported = configurations.optBoolean("isLoadWhileShowSupported")
    val isShowPriorityEnabled = configurations.optBoolean("isShowPriorityEnabled")
    val loadingTimeout = configurations.optLong("loadingTimeout")
    val isLoadingTimeoutEnabled = configurations.optBoolean("isLoadingTimeoutEnabled")
    val expiredDurationInMinutes = configurations.optLong("expiredDurationInMinutes")
}

/**
 * The interstitial section of the configuration. Each value fills the same slot of
 * BaseAdManagerData as the native section's value of that name, and is read under that name.
 */
class InterstitialConfigurations(configurations: JSONObject) {
    val interstitialAuctionSettings = FormatAuctionSettings(configurations.section("auctionSettings"))
    val adSetting = configurations.optInt("maxLoadedProviders")
    val auctionCallback = configurations.optInt("loadTimeout")
    val preLoadCallback = configurations.section("loadingSettings")
    val emptyApplicationCallback = configurations.section("placementSettings")
    val abstractAdData = configurations.section("eventsSettings")
    val baseObjectsFactory = configurations.section("cappingSettings")
    val asyncExecutor = configurations.section("pacingSettings")
    val loggerManager = configurations.section("waterfallSettings")
    val eventsManager = configurations.section("biddingSettings")
    val taskProvider = configurations.section("instanceSettings")
}

/**
 * The native ad section of the configuration, read on each call.
 */
class NativeAdConfigurations(private val configurations: JSONObject) {
    fun getAuctionSettings() = FormatAuctionSettings(configurations.section("auctionSettings"))

    fun getMaxLoadedProviders(): Int = configurations.optInt("maxLoadedProviders")

    fun getLoadTimeoutMillis(): Long = configurations.optLong("loadTimeoutMillis")

    fun getLoadingSettings() = configurations.section("loadingSettings")

    fun getPlacementSettings() = configurations.section("placementSettings")

    fun getEventsSettings() = configurations.section("eventsSettings")

    fun getCappingSettings() = configurations.section("cappingSettings")

    fun getPacingSettings() = configurations.section("pacingSettings")

    fun getWaterfallSettings() = configurations.section("waterfallSettings")

    fun getBiddingSettings() = configurations.section("biddingSettings")

    fun getInstanceSettings() = configurations.section("instanceSettings")
}
