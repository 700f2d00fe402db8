/*
 * Builds an ad unit from the SDK configuration's networks and runs its load and show. AdUnitData
 * turns each network into an AdInstanceData with that network's adapter. On every load,
 * AdUnitStatus creates a fresh instance per entry, starts them all and collects their outcomes
 * through InstanceListener, reporting the first success or the last failure to the load listener.
 * A show takes the first ready instance in waterfall order, prepares an AdShowManager over all
 * instances and shows the winner; later show-time events go to the constructor's listener.
 */
package com.ralrelio.mediation

import android.app.Activity
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.adunit.adapter.NetworkAdapter
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.NetworkSettings
import com.ecruosnori.mediationsdk.model.Placement
import java.lang.ref.WeakReference

typealias AdUnitCallbacks = AdUnitListener
typealias AdUnitType = AdUnitStatus
typealias NativeAdUnitData = AdUnitData

/**
 * An ad unit's events; each one a listener does not take is dropped.
 */
interface AdUnitListener {
    /**
     * The defaults return null, so implementers override only what they need. Load failure, click
     * and close have no default and must be implemented.
     */
    fun onAdLoaded(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdLoadFailed(adUnitCallback: AdUnitCallback, error: IronSourceError): Unit?
    fun onAdOpened(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdShowSucceeded(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdShowFailed(adUnitCallback: AdUnitCallback, error: IronSourceError): Unit? = null
    fun onAdStarted(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdClicked(adUnitCallback: AdUnitCallback): Unit?
    fun onAdRewarded(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdEnded(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdExpired(adUnitCallback: AdUnitCallback): Unit? = null
    fun onAdClosed(adUnitCallback: AdUnitCallback): Unit?
}

class ShowRequest(val activity: Activity)

/**
 * Show failures get 520 plus the format's ordinal, so a format with ordinal 2 gets 522.
 */
object AdErrorCodes {
    /** An ad unit whose format no ad network of the SDK's configuration serves. */
    const val NO_NETWORKS = 510
    /** A load request without ad markup, while the auction fallback is off. */
    const val INVALID_REQUEST = 512

    /**
     * A show that failed on the network's side: 520 and up, one code a format.
     */
    fun getShowFailedErrorCode(adUnit: IronSource.AD_UNIT) = 520 + adUnit.ordinal
}

/**
 * An ad unit with its instances: one a network of the SDK's configuration, in waterfall order,
 * each loading through that network's adapter.
 */
class AdUnitData(val adProperties: AdProperties, networks: List<NetworkSettings>, val isParallelShow: Boolean) {
    /**
     * AdInstanceData reads adProperties.adUnitId from this object at once. That works because
     * adProperties is a constructor property, set before this initializer runs.
     */
    val instances = networks.map { AdInstanceData(this, it.providerName, NetworkAdapter(it.providerName)) }

    fun getAdFormat() = adProperties.adUnit

    fun getShowConfiguration(): Placement? = adProperties.placement

    companion object {
        /**
         * The ad unit with the networks of the SDK configuration the services hold; none before it
         * is set.
         */
        fun create(adProperties: AdProperties, services: AdComponentsProvider): AdUnitData {
            val config = services.getProviderListFactory().getSdkConfigWrapper()?.sdkConfig
            // Without a configuration the unit has no networks, so its first load fails at once
            // with NO_NETWORKS, and parallel show is false.
            return AdUnitData(adProperties, config?.networks.orEmpty(), config?.isParallelShow == true)
        }
    }
}

/**
 * An ad unit's instances and their state. A load loads every instance; the first that is ready
 * makes the unit loaded, and the unit fails to load once all have failed (at once without any).
 * A show shows the first ready instance of the waterfall. Load and show run on the SDK's ad
 * thread.
 */
abstract class AdUnitStatus(private val adTools: AdTools, private val adUnitData: AdUnitData, listener: AdUnitListener) {
    /**
     * Held weakly, so show-time events stop once this listener is collected. The load listener, by
     * contrast, is held strongly until the next load replaces it.
     */
    private val listenerRef = WeakReference(listener)
    private var loadListener: AdUnitListener? = null
    /**
     * loadDone and failures belong to one load: load resets them, and the instance callbacks that
     * change them are posted to the ad thread.
     */
    private var loadDone = false
    private var failures = 0

    @Volatile
    private var instances: List<AdInstance> = emptyList()

    /**
     * Ignores the instance and the placement, and only tells the holder to report an impression.
     */
    private val outcomeReporter = object : OutcomeReporter {
        override fun onInstanceEvent(instance: AdInstance, placementName: String, publisherDataHolder: PublisherDataHolder) {
            publisherDataHolder.reportImpression()
        }
    }

    protected abstract fun createInstance(instanceData: AdInstanceData): AdInstance

    protected fun getInstances() = instances

    fun getAdTools() = adTools

    fun getPlacement(): Placement? = adUnitData.adProperties.placement

    fun formatLog(message: String) = adTools.buildLogMessage(message)

    fun load(listener: AdUnitListener) {
        loadListener = listener
        loadDone = false
        failures = 0
        // Each load builds new instances from the unit data and replaces the previous list.
        instances = adUnitData.instances.map { createInstance(it) }
        // With no instances, the failure is reported at once and loadDone is set so that nothing
        // else reports; the forEach below then does nothing.
        if (instances.isEmpty()) {
            loadDone = true
            listener.onAdLoadFailed(AdUnitCallback(this), IronSourceError(AdErrorCodes.NO_NETWORKS, formatLog("no ad networks configured")))
        }
        instances.forEach { it.load() }
    }

    fun isReady() = instances.any { it.isReadyToShow() }

    /**
     * Returns silently when no instance is ready. The winner must be a FullScreenAd, so only units
     * whose createInstance makes full-screen instances can show this way.
     */
    fun performShow(showRequest: ShowRequest) {
        val winner = instances.firstOrNull { it.isReadyToShow() } ?: return
        val showManager = AdShowManager.create(adTools, adUnitData, outcomeReporter, WaterfallInstances(instances), AdInstanceLoadStrategy())
        showManager.prepare()
        showManager.showInstance(winner)
        (winner as FullScreenAd).show(showRequest.activity)
    }

    /**
     * Load success and show events carry the instance's AdInfo; a load failure is reported without
     * one.
     */
    private fun callback(instance: AdInstance) = AdUnitCallback(this, instance.getAdInfo())

    /**
     * Takes an instance's load outcome, and a full-screen instance's started, rewarded and ended.
     */
    open inner class InstanceListener : InstanceEventListener {
        // Only the first ready instance reports; later ones find loadDone already set.
        override fun onInstanceReady(instance: AdInstance) {
            if (loadDone) return
            loadDone = true
            loadListener?.onAdLoaded(callback(instance))
        }

        override fun onInstanceError(error: IronSourceError, instance: AdInstance) {
            IronLog.INTERNAL.verbose(formatLog("${instance.getDescription()} - error = $error"))
            // Failure is reported only when every instance has failed before any was ready. With
            // three instances, the first two errors return here and the third reports its own
            // error.
            if (loadDone || ++failures < instances.size) return
            loadDone = true
            loadListener?.onAdLoadFailed(AdUnitCallback(this@AdUnitStatus), error)
        }

        open fun onInstanceStarted(fullscreenInstance: FullScreenAd) {
            listenerRef.get()?.onAdStarted(callback(fullscreenInstance))
        }

        open fun onInstanceRewarded(fullscreenInstance: FullScreenAd) {
            listenerRef.get()?.onAdRewarded(callback(fullscreenInstance))
        }

        open fun onInstanceEnded(fullscreenInstance: FullScreenAd) {
            listenerRef.get()?.onAdEnded(callback(fullscreenInstance))
        }
    }
}

class RewardedVideoAdUnit(adTools: AdTools, adUnitData: AdUnitData, listener: AdUnitListener) : ShowableAdUnit(adTools, adUnitData, listener) {
    override fun createInstance(instanceData: AdInstanceData): AdInstance = RewardedAdInstance(getAdTools(), instanceData, ListenerAdapter())
}

/**
 * A native ad unit: binds the first ready instance, and destroys all.
 */
class NativeAdUnit(adTools: AdTools, adUnitData: AdUnitData, listener: AdUnitListener) : AdUnitStatus(adTools, adUnitData, listener) {
    override fun createInstance(instanceData: AdInstanceData): AdInstance = NativeAdInstance(getAdTools(), instanceData, InstanceListener())

    fun bindView(presenter: AdInstancePresenter) {
        // Does nothing when no instance is ready; otherwise bindPresenter sends the first ready
        // instance to presentNativeAd.
        getInstances().firstOrNull { it.isReadyToShow() }?.bindPresenter(presenter)
    }

    /**
     * Destroys every native instance, whether it loaded or not.
     */
    fun destroy() = getInstances().filterIsInstance<NativeAdInstance>().forEach { it.destroy() }
}
