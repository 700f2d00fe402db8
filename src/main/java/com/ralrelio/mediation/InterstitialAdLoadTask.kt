/*
 * Turns an interstitial load request into an AdLoadResult. It builds request parameters and
 * analytics first. It then builds and validates an auction configuration and returns an
 * InterstitialAdLoader wired to the publisher listener. If any exception is thrown, it returns an
 * InterstitialLoadFailure that carries an error instead. Both results reach the listener through
 * ThreadExecutor and share the same analytics data.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.sdk.utils.SDKUtils
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest

class InterstitialAdLoadTask(
    private val adRequest: InterstitialAdRequest,
    private val publisherListener: InterstitialAdLoaderListener,
    private val adapterConfigProvider: ProviderAdapterFactory,
    private val analyticsFactory: AnalyticsFactory = DefaultAnalyticsFactory(IronSource.AD_UNIT.INTERSTITIAL)
) : AdLoadTask {

    override fun load(): AdLoadResult {
        val instanceId = adRequest.instanceId
        val requestContext = AdRequestParams(
            SDKUtils.getSDKVersion(),
            instanceId,
            IronSource.AD_UNIT.INTERSTITIAL
        )
        // Analytics are created before the try block so that the failure result reports through
        // the same data as a successful load.
        val analyticsData = analyticsFactory.create(requestContext)

        return try {
            val auctionFallback = GlobalSettings.getInstance().getFlag().get()
            val auctionConfig = AuctionRequestBuilder(
                adRequest.adm,
                adRequest.providerName,
                adapterConfigProvider,
                auctionFallback
            ).build()

            // Validation runs before the loader is built, so an exception thrown here skips the
            // loader and produces a failure result.
            AdConfigValidator(auctionConfig).validate()

            InterstitialAdLoader(
                adRequest,
                auctionConfig!!,
                LoaderListenerDispatcher(ThreadExecutor, publisherListener),
                AdMarkup(adRequest.adm, adRequest.providerName),
                AdLoadTimer(),
                analyticsData,
                AnalyticsExecutor(analyticsData, ThreadExecutor.getThreadPool())
            )
        } catch (e: Exception) {
            Logger.getInstance().logException(e)
            // An AdLoadException keeps its own error. Any other exception becomes a no-config
            // interstitial load error built from its message, or from "unknown error" when the
            // message is null.
            val error: IronSourceError = if (e is AdLoadException) e.error
                       else SdkErrors.createInterstitialLoadNoConfig(e.message ?: "unknown error")
            
            InterstitialLoadFailure(
                adRequest,
                LoaderListenerDispatcher(ThreadExecutor, publisherListener),
                analyticsData,
                error
            )
        }
    }
}
