package com.ralrelio.mediation

/**
 * One creator per ad format plus show strategy and provider list creators. An implementation must
 * supply all seven.
 */
interface AdFactoryProvider {
    val rewardedFactory: RewardedAdapterFactory.Creator
    val rewardedVideoFactory: RewardedVideoAdapterFactory.Creator
    val interstitialFactory: InterstitialAdapterFactory.Creator
    val bannerFactory: BannerAdapterFactory.Creator
    val nativeFactory: NativeAdapterFactory.Creator
    val programmaticFactory: ShowStrategyFactory.Creator
    val waterfallFactory: ProviderListFactory.Creator
}
