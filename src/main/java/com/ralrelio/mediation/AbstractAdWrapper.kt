/*
 * Shared base of a publisher-facing ad: subclasses build their objects in onInitialize, and a load
 * additionally needs a stored request. The same file declares the publisher-side rewarded types:
 * the ad handle, its unit properties, and two listener interfaces. One listener receives the ad
 * with each event; the other receives the events as the controller reports them.
 */
package com.ralrelio.mediation

import com.ecruosnori.environment.thread.IronSourceThreadManager
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.Placement

/**
 * What a publisher-facing ad shares: its commands run in order on the SDK's ad thread (an
 * exception there is logged, not thrown), its callbacks on the UI thread, and it initializes once,
 * on its first load or show.
 */
abstract class AbstractAdWrapper(private val adTools: AdTools) {
    /**
     * Volatile, so a read on any thread sees the latest value.
     */
    @Volatile
    private var initialized = false
    /**
     * Set by setAdRequest; canLoad needs it to be non-null.
     */
    private var adRequest: AdProperties? = null

    fun adTools() = adTools

    /**
     * Builds what the ad needs to load; false when it could not.
     */
    protected abstract fun onInitialize(): Boolean

    fun isInitialized() = initialized

    fun ensureInitialized() {
        // A false result leaves initialized false, so the next call tries again. After a true
        // result onInitialize is not called again.
        if (!initialized) initialized = onInitialize()
    }

    fun setAdRequest(adRequest: AdProperties) {
        this.adRequest = adRequest
    }

    /**
     * Showing also triggers initialization but does not check the request.
     */
    fun beginShow() = ensureInitialized()

    /**
     * An ad loads once it is initialized with its request.
     */
    fun canLoad() = initialized && adRequest != null

    fun runOnAdThread(command: () -> Unit) {
        ThreadExecutor.post {
            try {
                // Any Throwable, Errors included, is caught, so nothing propagates out of the
                // posted block. It is sent to the exception logger and to the API log with the
                // ad's prefix.
                command()
            } catch (t: Throwable) {
                Logger.get().logException(t)
                IronLog.API.error(adTools.buildLogMessage("command failed: $t"))
            }
        }
    }

    fun runCallback(callback: () -> Unit) {
        // The callback is posted without waiting for it to run.
        IronSourceThreadManager.postOnUiThreadTask { callback() }
    }
}

/**
 * The publisher's rewarded video ad, handed back with each of its events.
 */
interface AdController

/**
 * A rewarded video ad unit, named by its placement; the placement shown at is set on show.
 */
class RewardedPlacementHolder(placementName: String) : AdProperties(IronSource.AD_UNIT.REWARDED_VIDEO, placementName)

/**
 * The publisher's rewarded video events.
 */
interface RewardedAdListener {
    fun onAdReady(ad: AdController, adInfo: AdInfo)
    fun onAdLoadFailed(ad: AdController, error: IronSourceError)
    fun onAdAvailable(ad: AdController, adInfo: AdInfo)
    fun onAdAvailabilityChanged(ad: AdController, available: Boolean, adInfo: AdInfo)
    fun onAdOpened(ad: AdController, adInfo: AdInfo)
    fun onAdShowFailed(ad: AdController, error: IronSourceError, adInfo: AdInfo)
    /**
     * Start and end carry no AdInfo, unlike the other events.
     */
    fun onAdStarted(ad: AdController)
    fun onAdClicked(ad: AdController, placement: Placement, adInfo: AdInfo)
    fun onAdRewarded(ad: AdController, placement: Placement, adInfo: AdInfo)
    fun onAdEnded(ad: AdController)
    fun onAdClosed(ad: AdController, adInfo: AdInfo)
}

/**
 * A rewarded video's events as its controller reports them; an expiry is dropped unless the
 * listener takes it.
 */
interface RewardedVideoEventListener {
    /**
     * Unlike RewardedAdListener, the AdInfo and error arguments here may be null.
     */
    fun onAdReady(adInfo: AdInfo?)
    fun onAdLoadFailed(error: IronSourceError?)
    fun onAdAvailable(adInfo: AdInfo?)
    fun onAdAvailabilityChanged(adAvailable: Boolean, adInfo: AdInfo?)
    /**
     * The default empty body makes expiry optional; the publisher listener has no expiry event.
     */
    fun onAdExpired(adInfo: AdInfo?) {}
    fun onAdOpened(adInfo: AdInfo?)
    fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?)
    fun onRewardedVideoAdStarted()
    fun onAdClicked(placement: Placement, adInfo: AdInfo?)
    fun onAdRewarded(placement: Placement, adInfo: AdInfo?)
    fun onRewardedVideoAdEnded()
    fun onAdClosed(adInfo: AdInfo?)
}
