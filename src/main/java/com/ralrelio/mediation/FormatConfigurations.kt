/*
 * Wraps the configuration's per-format sections. Rewarded video and interstitial values are read
 * once, when the object is made; native ad values are read from the held JSONObject on every call.
 * Nested sections come through section, so a missing one is an empty object. Auction settings come
 * through FormatAuctionSettings, where a missing value is -1 rather than 0. The typealiases give
 * other names to these and other configuration types.
 */
package com.ralrelio.mediation

import org.json.JSONObject

typealias ApplicationConfigurations = AppConfigurations
typealias BannerConfigurations = BannerConfigs
/**
 * AdManagerConfigs is the interstitial section's class under another name, so code using it reads
 * the same fields.
 */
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
    /**
     * Rewarded video reads its auction settings under its own key, while interstitial and native
     * read theirs under "auctionSettings".
     */
    val rewardedVideoAuctionSettings = FormatAuctionSettings(configurations.section("rewardedVideoAuctionSettings"))
    /**
     * Plain optInt, optLong and optBoolean give 0 or false for a missing or unreadable value,
     * unlike the -1 of FormatAuctionSettings.
     */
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
    val maxLoadedProviders = configurations.optInt("maxLoadedProviders")
    /**
     * The interstitial timeout is an Int under "loadTimeout", while the native one is a Long under
     * "loadTimeoutMillis", so the two sections need different keys.
     */
    val loadTimeout = configurations.optInt("loadTimeout")
    val loadingSettings = configurations.section("loadingSettings")
    val placementSettings = configurations.section("placementSettings")
    val eventsSettings = configurations.section("eventsSettings")
    val cappingSettings = configurations.section("cappingSettings")
    val pacingSettings = configurations.section("pacingSettings")
    val waterfallSettings = configurations.section("waterfallSettings")
    val biddingSettings = configurations.section("biddingSettings")
    val instanceSettings = configurations.section("instanceSettings")
}

/**
 * The native ad section of the configuration, read on each call.
 */
class NativeAdConfigurations(private val configurations: JSONObject) {
    /**
     * A new FormatAuctionSettings is built on each call, so changes made to the held JSONObject
     * afterwards are seen.
     */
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
