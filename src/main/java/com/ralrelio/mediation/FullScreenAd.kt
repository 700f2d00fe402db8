/*
 * Drives a full-screen ad instance through its show phase. show hands the ad data to the adapter
 * when it implements AdapterAdFullScreenInterface, and the adapter then calls back through the
 * AdapterAdInteractionListener methods. Each callback runs a private notify helper that reports
 * the event to the interaction events and then informs the weakly held listener. A failure,
 * whether thrown while starting the show or reported by the adapter, ends in reportShowFailed,
 * which sets the status to FailedToShow. isReadyToShow checks the base state before it asks the
 * adapter.
 */
package com.ralrelio.mediation

import android.app.Activity
import com.ecruosnori.environment.ContextProvider
import com.ecruosnori.mediationsdk.adunit.adapter.internal.AdapterAdFullScreenInterface
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

abstract class FullScreenAd(
    adTools: AdToolsProvider, instanceData: AdInstanceData, listener: FullScreenAdListener
) : AdInstance(adTools, instanceData, listener),
    AdapterAdInteractionListener {

    /**
     * Held weakly, so a listener that has been garbage collected gets no callbacks; every notify
     * helper checks get() for null and skips the call.
     */
    private var listenerRef = WeakReference(listener)

    override fun prepareShow() {
        val adapter = getAdapter()
        if (adapter is AdapterAdFullScreenInterface<*>) {
            getAdUnitData().getShowConfiguration()
            ContextProvider.getInstance().getCurrentActiveActivity()
        } else {
            val message = "adapter not instance of AdapterAdFullScreenInterface"
            IronLog.INTERNAL.error(formatLogMessage(message))
        }
    }

    fun show(activity: Activity) {
        val message = "placementName = ${getPlacementName()}"
        IronLog.INTERNAL.verbose(formatLogMessage(message))
        try {
            // The show attempt is reported before the adapter is asked, so it is recorded even
            // when the adapter type check or showAd fails.
            getAdTools().getEvents().getAdInteraction().reportShowAttempt(activity, getPlacementName())
            val adapter = getAdapter()
            if (adapter is AdapterAdFullScreenInterface<*>) {
                // Passes this instance as the interaction listener, so the adapter's later
                // callbacks arrive in the overrides below.
                adapter.showAd(getAdData(), this)
            } else {
                val errorMsg =
                    "showAd - adapter not instance of AdapterAdFullScreenInterface"
                IronLog.INTERNAL.error(formatLogMessage(errorMsg))
                getAdTools().getEvents().getTroubleshoot().logError(errorMsg)
            }
        } catch (t: Throwable) {
            Logger.getInstance().trackException(t)
            val errorMsg = "showAd - exception = ${t.message}"
            IronLog.INTERNAL.error(formatLogMessage(errorMsg))
            getAdTools().getEvents().getTroubleshoot().logError(errorMsg)
            reportShowFailed(AdErrorCodes.getShowFailedErrorCode(getAdUnitData().getAdFormat()), errorMsg)
        }
    }

    override fun bindPresenter(adInstancePresenter: AdInstancePresenter) {
        adInstancePresenter.presentFullScreenAd(this)
    }

    /**
     * Each adapter callback defers its reporting to runOnAdThread rather than doing it inline.
     */
    override fun onAdClosed() {
        runOnAdThread { notifyClosed() }
    }

    override fun onAdEnded() {
        runOnAdThread { notifyEnded() }
    }

    override fun onAdShowFailed(errorCode: Int, errorMessage: String) {
        runOnAdThread { reportShowFailed(errorCode, errorMessage) }
    }

    override fun onAdShowSuccess() {
        runOnAdThread { notifyShowSuccess() }
    }

    override fun onAdStarted() {
        runOnAdThread { this.notifyStarted() }
    }

    override fun onAdVisible() {
        runOnAdThread { notifyVisible() }
    }

    override fun isReadyToShow(): Boolean {
        // Check if base state not ready -> do not call adapter
        if (!super.isReadyToShow()) {
            return false
        }

        // Any Throwable from the adapter counts as not ready, so callers get false instead of an
        // exception.
        try {
            val adapter = getAdapter()
            return if (adapter is AdapterAdFullScreenInterface<*>) {
                adapter.isAdAvailable(getAdData())
            } else {
                val errorText = "isReadyToShow - adapter not instance of AdapterAdFullScreenInterface"
                IronLog.INTERNAL.error(formatLogMessage(errorText))
                getAdTools().getEvents().getTroubleshoot().logError(errorText)
                false
            }
        } catch (t: Throwable) {
            Logger.getInstance().trackException(t)
            val errorMsg = "isReadyToShow - exception = ${t.message}"
            IronLog.INTERNAL.error(formatLogMessage(errorMsg))
            getAdTools().getEvents().getTroubleshoot().logError(errorMsg)
            return false
        }
    }

    private fun notifyClosed() {
        IronLog.INTERNAL.verbose(formatLogMessage())
        getAdTools().getEvents().getAdInteraction().reportClosed(getPlacementName(), "")
        listenerRef.get()?.onInstanceClosed(this)
    }

    private fun notifyEnded() {
        IronLog.INTERNAL.verbose(formatLogMessage())
        getAdTools().getEvents().getAdInteraction().reportEnded(getPlacementName())
        listenerRef.get()?.onInstanceEnded(this)
    }

    private fun notifyShowSuccess() {
        IronLog.INTERNAL.verbose(formatLogMessage())
        getAdTools().getEvents().getAdInteraction().reportShowSuccess(getPlacementName())
        listenerRef.get()?.onInstanceShowSucceeded(this)
    }

    private fun notifyStarted() {
        IronLog.INTERNAL.verbose(formatLogMessage())
        getAdTools().getEvents().getAdInteraction().reportStarted(getPlacementName())
        listenerRef.get()?.onInstanceStarted(this)
    }

    /**
     * Only reports the visible event; unlike the other helpers, it makes no listener callback.
     */
    private fun notifyVisible() {
        IronLog.INTERNAL.verbose(formatLogMessage())
        getAdTools().getEvents().getAdInteraction().reportVisible(getPlacementName())
    }

    /**
     * Shared by the catch in show and by onAdShowFailed. The error is reported first. The status
     * is then set to FailedToShow before the listener is told, so a listener that reads the status
     * already sees the failure.
     */
    private fun reportShowFailed(errorCode: Int, errorMessage: String) {
        val message = "error = $errorCode, $errorMessage"
        IronLog.INTERNAL.verbose(formatLogMessage(message))
        getAdTools().getEvents().getAdInteraction().reportShowError(getPlacementName(), errorCode, errorMessage, "")

        setStatus(AdInstanceState.Status.FailedToShow)

        val adError = IronSourceError(errorCode, errorMessage)
        listenerRef.get()?.onInstanceShowFailed(adError, this)
    }
}
