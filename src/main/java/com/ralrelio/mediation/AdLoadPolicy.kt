/*
 * Holds the load settings an ad unit is given, and derives them for rewarded video from its
 * configuration.
 */
package com.ralrelio.mediation

/**
 * How an ad unit loads: its mode, refresh interval, auction retries and load timeout (-1 is
 * none).
 */
data class AdLoadPolicy(
    val mode: Mode,
    val refreshInterval: Long,
    val auctionRetries: Int,
    val loadTimeout: Long
) {
    enum class Mode { AUTOMATIC, MANUAL, MANUAL_WITH_LOAD_ON_SHOW }
}

/**
 * The time an ad unit waits after an interaction; zero or less turns it off.
 */
data class AdUnitInteractionData(val timeout: Long)

/**
 * The refresh interval is always -1 here. For example, manual loading with the timeout enabled at
 * 30000 gives (MANUAL, -1, the auction retries, 30000); with the timeout disabled, the last value
 * is -1.
 */
object ManualFlagComputer {
    /**
     * Manual when the publisher loads the rewarded video itself, automatic otherwise; the loading
     * timeout applies only when it is enabled.
     */
    fun compute(configs: RewardedVideoConfigurations, isManual: Boolean) = AdLoadPolicy(
        if (isManual) AdLoadPolicy.Mode.MANUAL else AdLoadPolicy.Mode.AUTOMATIC,
        -1L,
        configs.rewardedVideoAuctionSettings.getAuctionRetries(),
        if (configs.isLoadingTimeoutEnabled) configs.loadingTimeout else -1L
    )
}
