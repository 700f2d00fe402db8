/*
 * Turns a banner request into a load task that is ready to run. The call builds the auction
 * configuration from the request's markup and provider name, preloads the adapter SDK for the
 * requested size, and wraps the result in an AdLoadedTask. One analytics object is created up
 * front and shared by whichever task is returned. Any exception is reported and turned into an
 * AdLoadFailedTask, which delivers the error through a banner callback.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.sdk.utils.SDKUtils
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener
import com.unity3d.ironsourceads.banner.BannerAdRequest

/**
 * Loads a banner ad.
 *
 * Builds the auction configuration, preloads the adapter SDK and returns an
 * [AdLoadedTask]; on failure the error is reported and an [AdLoadFailedTask]
 * is returned instead.
 */
internal class BannerLoadTask(
    private val adRequest: BannerAdRequest,
    private val publisherListener: BannerAdLoaderListener,
    private val adapterConfigProvider: ProviderAdapterFactory,
    private val analyticsFactory: AnalyticsFactory = DefaultAnalyticsFactory(IronSource.AD_UNIT.BANNER),
) : AdLoadable {

    override fun call(): AdLoadResult {
        // Created outside the try so the failure task can still record analytics for this request.
        val analytics = analyticsFactory.create(
            AdRequestParams(
                SDKUtils.getSDKVersion(),
                adRequest.instanceId,
                IronSource.AD_UNIT.BANNER
            )
        )

        return try {
            val auctionFallback = GlobalSettings.getAuction().auctionFallbackFlag().get()

            val auctionConfig = AuctionRequestBuilder(
                adRequest.adm,
                adRequest.providerName,
                adapterConfigProvider,
                auctionFallback,
            ).build()
            // Preloading runs before the loaded task is built, so an exception here sends the
            // request down the failure path.
            AdapterSdkPreloader(auctionConfig, adRequest.size).preload()

            // If the builder returned null, auctionConfig!! throws. That exception lands in the
            // catch and, not being an AdLoadException, becomes the no-config banner error.
            AdLoadedTask(
                adRequest,
                adRequest.size,
                AdMarkup(adRequest.adm, adRequest.providerName),
                auctionConfig!!,
                AdLoadTimer(),
                analytics,
                BannerLoadCallback(ThreadPoolProvider, publisherListener),
                BannerResultHandler(analytics, ThreadPoolProvider.getExecutor())
            )
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
            // An AdLoadException already carries its error. Any other exception is wrapped, with
            // "Unknown error" used when it has no message.
            AdLoadFailedTask(
                error = when (e) {
                    is AdLoadException -> e.error
                    else -> SdkErrors.createBannerLoadNoConfig(e.message ?: "Unknown error")
                },
                loadCallback = BannerLoadCallback(
                    executors = ThreadPoolProvider,
                    publisherListener = publisherListener
                ),
                analytics = analytics
            )
        }
    }
}
