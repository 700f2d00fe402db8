package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.NetworkSettings

/**
 * Contains the information for rewarded flow
 */
data class RewardedVideoAdDataManager(
    override val userId: String?,
    override val providerList: List<NetworkSettings>?,
    val configs: RewardedVideoConfigurations,
    val isManual: Boolean,
) : BaseAdDataManager(
    IronSource.AD_UNIT.REWARDED_VIDEO,
    userId,
    providerList,
    configs.rewardedVideoAuctionSettings,
    configs.rewardedVideoAdaptersSmartLoadAmount,
    configs.rewardedVideoAdaptersSmartLoadTimeout,
    configs.rewardedVideoDelayLoadFailure,
    configs.isCollectBiddingDataAsyncEnabled,
    configs.collectBiddingDataTimeout,
    ManualFlagComputer.compute(configs, isManual),
    AdUnitInteractionData(-1L),
    configs.isAdvancedLoading,
    configs.isLoadWhileShowSupported,
    configs.isShowPriorityEnabled,
    configs.loadingTimeout,
    configs.isLoadingTimeoutEnabled,
    configs.expiredDurationInMinutes
)
