package com.ralrelio.mediation

/**
 * Immutable set of configuration sections, created only through Builder. Any section that was
 * never set stays null.
 */
class AdConfigurations private constructor(
    val rewardedVideoConfigurations: RewardedVideoConfigurations?,
    val interstitialConfigurations: InterstitialConfigurations?,
    val bannerConfigurations: BannerConfigurations?,
    val nativeAdConfigurations: NativeAdConfigurations?,
    val applicationConfigurations: ApplicationConfigurations?,
    val testSuiteSettings: TestSuiteSettings?,
    val adQualityConfigurations: AdQualityConfigurations?
) {

    /**
     * Only the four ad-format sections are printed. Application, test suite and ad quality
     * settings are left out, and a null section prints as "null".
     */
    override fun toString(): String {
        return buildString {
            append("configurations(\n")
            append(rewardedVideoConfigurations)
            append("\n")
            append(interstitialConfigurations)
            append("\n")
            append(bannerConfigurations)
            append("\n")
            append(nativeAdConfigurations)
            append(")")
        }
    }

    /**
     * Every field defaults to null, so build() with nothing set gives an all-null
     * AdConfigurations. Calling a with-method again overwrites the earlier value. build() passes
     * named arguments, so their order does not have to match the constructor.
     */
    data class Builder(
        var rewardedVideoConfigurations: RewardedVideoConfigurations?=null,
        var interstitialConfigurations: InterstitialConfigurations?=null,
        var bannerConfigurations: BannerConfigurations?=null,
        var nativeAdConfigurations: NativeAdConfigurations?=null,
        var applicationConfigurations: ApplicationConfigurations?=null,
        var testSuiteSettings: TestSuiteSettings?=null,
        var adQualityConfigurations: AdQualityConfigurations?=null

    ) {
        /**
         * Sets the application configurations
         * @param applicationConfigurations - ApplicationConfigurations object that holds configuration settings for the application.
         * @return This builder instance for method chaining.
         */
        fun withApplicationConfigurations(applicationConfigurations: ApplicationConfigurations?) = apply { this.applicationConfigurations = applicationConfigurations }

        /**
         *  Sets the interstitial ad configurations
         * @param interstitialConfigurations - InterstitialConfigurations object that holds configuration settings for interstitial ads.
         * @return This builder instance for method chaining.
         */
        fun withInterstitialConfigurations(interstitialConfigurations: InterstitialConfigurations?) = apply { this.interstitialConfigurations = interstitialConfigurations }

        /**
         * Sets the native ad configurations
         * @param nativeAdConfigurations - NativeAdConfigurations object that holds configuration settings for native ads.
         * @return This builder instance for method chaining.
         */
        fun withNativeAdConfigurations(nativeAdConfigurations: NativeAdConfigurations?) = apply { this.nativeAdConfigurations = nativeAdConfigurations }

        /**
         * Sets the rewarded video configurations
         * @param rewardedVideoConfigurations - RewardedVideoConfigurations object that holds configuration settings for rewarded video ads.
         * @return This builder instance for method chaining.
         */
        fun withRewardedVideoConfigurations(rewardedVideoConfigurations: RewardedVideoConfigurations?) = apply { this.rewardedVideoConfigurations = rewardedVideoConfigurations }

        /**
         *  Sets the banner ad configurations
         * @param bannerConfigurations - BannerConfigurations object that holds configuration settings for banner ads.
         * @return This builder instance for method chaining.
         */
        fun withBannerConfigurations(bannerConfigurations: BannerConfigurations?) = apply { this.bannerConfigurations = bannerConfigurations }
        /**
         * As with the other setters, passing null clears a value set earlier.
         */
        fun withAdQualityConfigurations(adQualityConfigurations: AdQualityConfigurations?) = apply { this.adQualityConfigurations = adQualityConfigurations }
        fun withTestSuiteSettings(testSuiteSettings: TestSuiteSettings?) = apply { this.testSuiteSettings = testSuiteSettings }

        /**
         * Builds an instance of [AdConfigurations] with the values currently set in the Builder.
         * @return An instance of [AdConfigurations].
         */
        fun build() = AdConfigurations(
            rewardedVideoConfigurations = rewardedVideoConfigurations,
            bannerConfigurations = bannerConfigurations,
            interstitialConfigurations = interstitialConfigurations,
            nativeAdConfigurations = nativeAdConfigurations,
            applicationConfigurations = applicationConfigurations,
            testSuiteSettings = testSuiteSettings,
            adQualityConfigurations = adQualityConfigurations
        )

    }
}
