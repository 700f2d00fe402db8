package com.ralrelio.mediation

import kotlin.jvm.JvmStatic

/**
 * Lazily created singleton that holds the ad component factories and exposes each of them
 * both as a component and as its creator.
 */
class SdkComponents private constructor() : AdComponentsProvider, AdFactoryProvider {

    /**
     * Each factory is built on first request and then shared, so a component getter and its
     * Creator getter return the same object.
     */
    private val bannerAdapterFactory by lazy { BannerAdapterFactoryImpl() }
    private val interstitialAdapterFactory by lazy { InterstitialAdapterFactoryImpl() }
    private val rewardedAdapterFactory by lazy { RewardedAdapterFactoryImpl() }
    private val showStrategyFactory by lazy { ShowStrategyFactoryImpl() }
    private val rewardedVideoAdapterFactory by lazy { RewardedVideoAdapterFactoryImpl() }
    private val nativeAdapterFactory by lazy { NativeAdapterFactoryImpl() }
    private val providerListFactory by lazy { ProviderListFactoryImpl() }

    companion object {
        /**
         * lazy defaults to synchronized mode, so concurrent first calls still create exactly one
         * instance.
         */
        private val instance by lazy {
            SdkComponents()
        }

        @JvmStatic
        fun getComponentsProvider(): AdComponentsProvider {
            return instance
        }

        @JvmStatic
        fun getComponents(): AdFactoryProvider = instance
    }

    override fun getShowStrategy(): ShowStrategyFactory = showStrategyFactory

    override fun getRewardedVideoAdapter(): RewardedVideoAdapterFactory = rewardedVideoAdapterFactory

    override fun getProviderListFactoryCreator(): ProviderListFactory.Creator = providerListFactory

    override fun getInterstitialAdapter(): InterstitialAdapterFactory = interstitialAdapterFactory

    override fun getRewardedAdapter(): RewardedAdapterFactory = rewardedAdapterFactory

    override fun getBannerAdapter(): BannerAdapterFactory = bannerAdapterFactory

    override fun getNativeAdapter(): NativeAdapterFactory = nativeAdapterFactory

    override fun getRewardedAdapterFactory(): RewardedAdapterFactory.Creator = rewardedAdapterFactory

    override fun getBannerAdapterFactory(): BannerAdapterFactory.Creator = bannerAdapterFactory

    override fun getRewardedVideoFactory(): RewardedVideoAdapterFactory.Creator = rewardedVideoAdapterFactory

    override fun getNativeAdFactory(): NativeAdapterFactory.Creator = nativeAdapterFactory

    override fun getShowStrategyFactory(): ShowStrategyFactory.Creator = showStrategyFactory

    override fun getProviderListFactory(): ProviderListFactory = providerListFactory

    override fun getInterstitialFactory(): InterstitialAdapterFactory.Creator = interstitialAdapterFactory
}
