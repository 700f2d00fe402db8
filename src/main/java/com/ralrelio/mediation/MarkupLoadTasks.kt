/*
 * Loads interstitials and banners from ad markup. AuctionRequestBuilder checks the request and
 * finds its network's adapter, and AdConfigValidator and AdapterSdkPreloader refuse a load that
 * cannot go ahead. An AdLoadResult then starts either the adapter load (InterstitialAdLoader,
 * AdLoadedTask) or the failure report (AdLoadFailedTask). A successful load is timed from its
 * AdLoadTimer and tracked, and its elapsed time is sent. Outcomes reach the publisher through
 * LoaderListenerDispatcher, and events go through the AdAnalytics that DefaultAnalyticsFactory
 * builds.
 */
package com.ralrelio.mediation

import android.os.SystemClock
import android.view.View
import com.ecruosnori.environment.ContextProvider
import com.ecruosnori.mediationsdk.ISBannerSize
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.sdk.utils.SDKUtils
import com.unity3d.ironsourceads.banner.BannerAdRequest
import com.unity3d.ironsourceads.interstitial.InterstitialAd
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

typealias AdLoadable = Callable<AdLoadResult>
typealias AdLoadTaskListener = AdLoadCallback<*>
typealias BannerResultHandler = AnalyticsExecutor
typealias BannerLoadCallback = LoaderListenerDispatcher<View>
typealias AdRequestInfo = AdRequestParams
typealias AdLoadParams = AdRequestParams

/**
 * What a load task gives: the load to start, or the failure to report.
 */
fun interface AdLoadResult {
    /**
     * Calling start runs the load or reports the failure; nothing happens until then.
     */
    fun start()
}

fun interface AdLoadTask {
    fun load(): AdLoadResult
}

/**
 * What a request is for: the SDK's version, the network instance and the ad format.
 */
class AdRequestParams(val sdkVersion: String, val instanceId: String, val adUnit: IronSource.AD_UNIT)

fun interface AnalyticsFactory {
    fun create(adRequestParams: AdRequestParams): AdAnalytics
}

/**
 * A request's analytics, sent to the EventManager with the format, instance and SDK version.
 */
class DefaultAnalyticsFactory(private val adUnit: IronSource.AD_UNIT) : AnalyticsFactory {
    /**
     * The factory's own ad unit is sent, not the one in the request params.
     */
    override fun create(adRequestParams: AdRequestParams) = AdAnalytics().apply {
        addParams(AnalyticsParam.AdUnit(adUnit), AnalyticsParam.InstanceId(adRequestParams.instanceId), AnalyticsParam.SdkVersion(adRequestParams.sdkVersion))
    }
}

/**
 * The SDK's global settings: the auction fallback flag (off until set), read as the auction's
 * flag or as the flag. With it on, a request without ad markup loads its network instance.
 */
object GlobalSettings {
    /**
     * One flag is shared by every caller, and all four accessors reach it.
     */
    private val auctionFallback = AtomicBoolean()

    fun getAuction() = this

    fun getInstance() = this

    fun auctionFallbackFlag(): AtomicBoolean = auctionFallback

    fun getFlag(): AtomicBoolean = auctionFallback
}

/**
 * The ad markup of a request and the network the auction gave it to.
 */
class AdMarkup(val adm: String?, val provider: AdRequestProvider)

/**
 * The load configuration of a request: the adapter of the network its ad markup is for, null when
 * no ad network of that name is configured for the format. A request without markup is invalid
 * unless the auction fallback is on.
 */
class AuctionRequestBuilder(
    private val adm: String?,
    private val provider: AdRequestProvider,
    private val adapterFactory: ProviderAdapterFactory,
    private val auctionFallback: Boolean
) {
    fun build(): ProviderAdapter? {
        // Example: an adm of null or "" with the fallback off throws INVALID_REQUEST naming the
        // provider. With the fallback on, or with markup present, the adapter is looked up.
        if (adm.isNullOrEmpty() && !auctionFallback) {
            throw AdLoadException(IronSourceError(AdErrorCodes.INVALID_REQUEST, "invalid request: no ad markup for ${provider.value()}"))
        }
        // Null here is not an error yet; AdConfigValidator turns it into one.
        return adapterFactory.createAdapter(provider)
    }
}

class AdConfigValidator(private val config: ProviderAdapter?) {
    fun validate() {
        // checkNotNull throws IllegalStateException with this message.
        checkNotNull(config) { "no ad network configured for the provider" }
    }
}

/**
 * Readies a banner's load: the network makes the banner's view for the current activity, so
 * without one the load fails before the network is asked. Without a configuration there is
 * nothing to ready.
 */
class AdapterSdkPreloader(private val config: ProviderAdapter?, private val size: ISBannerSize?) {
    fun preload() {
        // The check passes when there is no configuration, which leaves that case for
        // AdConfigValidator to report.
        check(config == null || ContextProvider.getInstance().getCurrentActiveActivity() != null) {
            "no activity for a banner of ${size?.width}x${size?.height}"
        }
    }
}

/**
 * How long a load has taken since the timer was made.
 */
class AdLoadTimer {
    /**
     * elapsedRealtime counts on through deep sleep and ignores wall clock changes, so clock
     * changes do not skew elapsed.
     */
    private val start = SystemClock.elapsedRealtime()

    fun elapsed() = SystemClock.elapsedRealtime() - start
}

/**
 * Sends a request's events through its analytics on the executor.
 */
class AnalyticsExecutor(private val analytics: AdAnalytics, private val executor: Executor) {
    /**
     * The event is sent on the executor, not on the caller's thread.
     */
    fun send(event: AnalyticsEvent) = executor.execute { event.send(analytics) }
}

/**
 * Hands a load's outcome on to the publisher's listener on the SDK's thread.
 */
class LoaderListenerDispatcher<T>(private val executors: ThreadExecutor, private val publisherListener: AdLoadCallback<T>) : AdLoadCallback<T> {
    /**
     * Both outcomes are posted rather than called directly, whatever thread the adapter answered
     * on.
     */
    override fun onAdLoaded(adObject: T) = executors.post { publisherListener.onAdLoaded(adObject) }

    override fun onAdLoadFailed(error: IronSourceError) = executors.post { publisherListener.onAdLoadFailed(error) }
}

/**
 * A loaded request is tracked under its provider and ad id, and its load time is sent.
 */
private fun trackLoaded(adId: String, markup: AdMarkup, timer: AdLoadTimer, analytics: AdAnalytics, resultHandler: AnalyticsExecutor) =
    AdRequestTracker(analytics, adId, markup.provider).also {
        // Elapsed time is measured when the load is tracked, so it runs from the timer's creation
        // up to the network's success.
        resultHandler.send(AnalyticsEvents.RequestEnded.create(AnalyticsParam.ElapsedTime(timer.elapsed())))
    }

/**
 * Loads the interstitial of a request's markup through its network's adapter: the loaded
 * interstitial goes to the listener, a failure as InterstitialLoadFailure does.
 */
class InterstitialAdLoader(
    private val adRequest: InterstitialAdRequest,
    private val config: ProviderAdapter,
    private val listener: LoaderListenerDispatcher<InterstitialAd>,
    private val markup: AdMarkup,
    private val timer: AdLoadTimer,
    private val analytics: AdAnalytics,
    private val resultHandler: AnalyticsExecutor
) : AdLoadResult {
    /**
     * The banner size is null because an interstitial has none.
     */
    override fun start() = config.load(adRequest.instanceId, null, markup) { _, error ->
        if (error != null) {
            InterstitialLoadFailure(adRequest, listener, analytics, error).start()
        } else {
            val tracker = trackLoaded(adRequest.adId, markup, timer, analytics, resultHandler)
            // The instance data pairs the network's name with the request's instance id; the other
            // values are fixed for a markup load.
            val instance = AdUnitInfo(AdUnitInfo.InstanceData(markup.provider.value(), adRequest.instanceId), adRequest.adId, SDKUtils.getSDKVersion(), false, "")
            // The interstitial shares this request's analytics, and the tracker ties it to the
            // request's provider and ad id.
            listener.onAdLoaded(InterstitialAdFactory(analytics, ThreadExecutor.getThreadPool()).create(instance, tracker))
        }
    }
}

/**
 * Loads the banner of a request's markup through its network's adapter: the view of the loaded
 * banner, made for the current activity, goes to the callback, a failure as AdLoadFailedTask does.
 */
class AdLoadedTask(
    private val adRequest: BannerAdRequest,
    private val size: ISBannerSize?,
    private val markup: AdMarkup,
    private val config: ProviderAdapter,
    private val timer: AdLoadTimer,
    private val analytics: AdAnalytics,
    private val loadCallback: BannerLoadCallback,
    private val resultHandler: BannerResultHandler
) : AdLoadResult {
    override fun start() = config.load(adRequest.instanceId, size, markup) { adData, error ->
        val view = if (error == null) config.adapter.getBannerView(ContextProvider.getInstance().getCurrentActiveActivity(), adData) else null
        if (view != null) {
            trackLoaded(adRequest.adId, markup, timer, analytics, resultHandler)
            loadCallback.onAdLoaded(view)
        } else {
            // A success whose view comes back null still fails, with a no-banner-view error in
            // place of the missing network error.
            AdLoadFailedTask(error ?: SdkErrors.createBannerLoadNoConfig("no banner view"), loadCallback, analytics).start()
        }
    }
}

/**
 * A banner load that failed: the error is sent and handed to the callback.
 */
class AdLoadFailedTask(private val error: IronSourceError, private val loadCallback: AdLoadTaskListener, private val analytics: AdAnalytics) : AdLoadResult {
    override fun start() {
        // The failure is sent before the callback is told, with the error's code and message.
        AnalyticsEvents.RequestEnded.create(AnalyticsParam.ErrorCode(error.errorCode), AnalyticsParam.ErrorMessage(error.errorMessage)).send(analytics)
        loadCallback.onAdLoadFailed(error)
    }
}
