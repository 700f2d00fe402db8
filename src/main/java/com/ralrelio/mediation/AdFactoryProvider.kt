package com.ralrelio.mediation

/**
 * Creators for three ad formats plus device info, session history, show strategy and provider list.
 * An implementation must supply all seven.
 */
interface AdFactoryProvider {
    fun getRewardedAdapterFactory(): RewardedAdapterFactory.Creator
    fun getRewardedVideoFactory(): RewardedVideoAdapterFactory.Creator
    fun getDeviceInfoServiceCreator(): DeviceInfoService.Creator
    fun getBannerAdapterFactory(): BannerAdapterFactory.Creator
    fun getSessionHistoryCreator(): SessionHistoryService.Creator
    fun getShowStrategyFactory(): ShowStrategyFactory.Creator
    fun getProviderListFactoryCreator(): ProviderListFactory.Creator
}
