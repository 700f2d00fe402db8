package com.ralrelio.mediation

/**
 * One creator per ad format plus show strategy and provider list creators. An implementation must
 * supply all seven.
 */
interface AdFactoryProvider {
    fun getRewardedAdapterFactory(): RewardedAdapterFactory.Creator
    fun getRewardedVideoFactory(): RewardedVideoAdapterFactory.Creator
    fun getInterstitialFactory(): InterstitialAdapterFactory.Creator
    fun getBannerAdapterFactory(): BannerAdapterFactory.Creator
    fun getNativeAdFactory(): NativeAdapterFactory.Creator
    fun getShowStrategyFactory(): ShowStrategyFactory.Creator
    fun getProviderListFactoryCreator(): ProviderListFactory.Creator
}
