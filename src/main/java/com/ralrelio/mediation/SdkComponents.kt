/*
 * Implements both AdComponentsProvider and AdFactoryProvider on one object, and each service is
 * exposed through a getter for the service and a getter for its Creator. Both static accessors
 * return that same object, typed by a different interface. Because the instance and every service
 * field are lazy, nothing is built until the first accessor call. Each service is then built on
 * the first call to either of its getters.
 */
package com.ralrelio.mediation

import kotlin.jvm.JvmStatic

/**
 * Lazily created singleton that holds the SDK's services and exposes each of them
 * both as a component and as its creator.
 */
class SdkComponents private constructor() : AdComponentsProvider, AdFactoryProvider {

    /**
     * Each service is built on first request and then shared, so a component getter and its
     * Creator getter return the same object.
     */
    private val bannerAdapterFactory by lazy { BannerAdapterFactoryImpl() }
    private val deviceInfoService by lazy { DeviceInfoServiceImpl() }
    private val rewardedAdapterFactory by lazy { RewardedAdapterFactoryImpl() }
    private val showStrategyFactory by lazy { ShowStrategyFactoryImpl() }
    private val rewardedVideoAdapterFactory by lazy { RewardedVideoAdapterFactoryImpl() }
    private val sessionHistory by lazy { SessionHistoryManager() }
    private val providerListFactory by lazy { ProviderListFactoryImpl() }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * SdkComponents.
         */
        private val instance by lazy {
            SdkComponents()
        }

        /**
         * JvmStatic lets Java code call this on SdkComponents directly instead of through
         * Companion.
         */
        @JvmStatic
        fun getComponentsProvider(): AdComponentsProvider {
            return instance
        }

        /**
         * Returns the same singleton as getComponentsProvider, typed as AdFactoryProvider.
         */
        @JvmStatic
        fun getComponents(): AdFactoryProvider = instance
    }

    override fun getShowStrategy(): ShowStrategyFactory = showStrategyFactory

    override fun getRewardedVideoAdapter(): RewardedVideoAdapterFactory = rewardedVideoAdapterFactory

    /**
     * This getter and getProviderListFactory return the same providerListFactory: this one types
     * it as its Creator, and that one as the factory.
     */
    override fun getProviderListFactoryCreator(): ProviderListFactory.Creator = providerListFactory

    override fun getDeviceInfoService(): DeviceInfoService = deviceInfoService

    override fun getRewardedAdapter(): RewardedAdapterFactory = rewardedAdapterFactory

    override fun getBannerAdapter(): BannerAdapterFactory = bannerAdapterFactory

    override fun getSessionHistory(): SessionHistoryService = sessionHistory

    /**
     * Returns the same object as getRewardedAdapter, seen through its Creator interface; whichever
     * of the two is called first triggers construction.
     */
    override fun getRewardedAdapterFactory(): RewardedAdapterFactory.Creator = rewardedAdapterFactory

    override fun getBannerAdapterFactory(): BannerAdapterFactory.Creator = bannerAdapterFactory

    override fun getRewardedVideoFactory(): RewardedVideoAdapterFactory.Creator = rewardedVideoAdapterFactory

    override fun getSessionHistoryCreator(): SessionHistoryService.Creator = sessionHistory

    override fun getShowStrategyFactory(): ShowStrategyFactory.Creator = showStrategyFactory

    override fun getProviderListFactory(): ProviderListFactory = providerListFactory

    override fun getDeviceInfoServiceCreator(): DeviceInfoService.Creator = deviceInfoService
}
