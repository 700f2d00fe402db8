/*
 * Adds showing to a full-screen ad unit. show checks readiness and reports the call, then either
 * hands a ShowRequest to performShow or reports a failure. The inner ListenerAdapter relays an
 * instance's opened, show-succeeded, clicked, closed and show-failed events to the unit listener
 * as AdUnitCallback objects. The listener is held weakly, so every callback is dropped once it has
 * been collected.
 */
package com.ralrelio.mediation

import android.app.Activity
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

/**
 * Represents a Mediation Ad Unit for full-screen ads.
 * It adds the "show" functionality.
 */
abstract class ShowableAdUnit(
    adTools: AdTools,
    adUnitData: AdUnitData,
    listener: AdUnitListener
) : AdUnitStatus(adTools, adUnitData, listener) {

    /** A reference to Ad Unit's Listener. */
    private val listenerRef = WeakReference(listener)

    /**
     * Shows the ad if the ad unit is ready.
     *
     * @param activity The Activity from which the ad is shown.
     */
    fun show(activity: Activity) {
        IronLog.INTERNAL.verbose(formatLog("showAd called"))
        // The show call is reported before the readiness check, so attempts that fail are also
        // reported.
        getAdTools().getEvents().getShowReporter().reportShowCalled(activity, getPlacement())

        // A unit that is not ready yields error 509; a ready one yields null and proceeds.
        val error = if (isReady()) null else
            IronSourceError(509, "show called while ad unit is not ready to show")

        if (error != null) {
            IronLog.API.error(formatLog(error.getErrorMessage()))
            onShowFailed(error)
        } else {
            performShow(ShowRequest(activity))
        }
    }

    /**
     * Shared by show and the adapter: it reports the failure with an empty last argument, then
     * notifies the listener, passing ad info only when an instance is given.
     */
    private fun onShowFailed(error: IronSourceError, instance: FullScreenAd? = null) {
        getAdTools().getEvents().getShowReporter().reportShowFailed(getPlacement(), error.getErrorCode(), error.getErrorMessage(), "")
        listenerRef.get()?.onAdShowFailed(AdUnitCallback(this, instance?.getAdInfo()), error)
    }

    /**
     * Inner class, so each callback can reach the unit's listener reference, log format and
     * show-failure path.
     */
    protected inner class ListenerAdapter : AdUnitStatus.InstanceListener(), FullScreenAdListener {

        override fun onInstanceOpened(fullscreenInstance: FullScreenAd) {
            IronLog.INTERNAL.verbose(formatLog(fullscreenInstance.getDescription()))
            listenerRef.get()?.onAdOpened(AdUnitCallback(this@ShowableAdUnit, fullscreenInstance.getAdInfo()))
        }

        override fun onInstanceShowSucceeded(fullscreenInstance: FullScreenAd) {
            IronLog.INTERNAL.verbose(formatLog(fullscreenInstance.getDescription()))
            listenerRef.get()?.onAdShowSucceeded(AdUnitCallback(this@ShowableAdUnit, fullscreenInstance.getAdInfo()))
        }

        override fun onInstanceClicked(fullscreenInstance: FullScreenAd) {
            IronLog.INTERNAL.verbose(formatLog(fullscreenInstance.getDescription()))
            listenerRef.get()?.onAdClicked(AdUnitCallback(this@ShowableAdUnit, fullscreenInstance.getAdInfo()))
        }

        /**
         * Instance show failures take the same report-then-notify path as a unit that was not
         * ready.
         */
        override fun onInstanceShowFailed(error: IronSourceError, fullscreenInstance: FullScreenAd) {
            IronLog.INTERNAL.verbose(formatLog(fullscreenInstance.getDescription() + " - error = $error"))
            onShowFailed(error, fullscreenInstance)
        }

        override fun onInstanceClosed(fullscreenInstance: FullScreenAd) {
            IronLog.INTERNAL.verbose(formatLog(fullscreenInstance.getDescription()))
            listenerRef.get()?.onAdClosed(AdUnitCallback(this@ShowableAdUnit, fullscreenInstance.getAdInfo()))
        }
    }
}
