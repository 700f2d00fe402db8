/*
 * Times banner refreshes with two refresh timers, one firing the listener's load reload and one
 * its interaction reload. Timers start or stop only when the load policy mode is
 * MANUAL_WITH_LOAD_ON_SHOW, and starting also needs a positive interval or timeout. The paused
 * methods stop timers, while scheduleLoadRefresh and onInteractionReload start them again with the
 * configured delay.
 */
package com.ralrelio.mediation

import com.ecruosnori.lifecycle.LifecycleProvider
import com.ecruosnori.mediationsdk.logger.IronLog

class BannerController(
    private val loadingData: AdLoadPolicy,
    private val interactionData: AdUnitInteractionData,
    private val mListener: BannerAdListener
) {

    /**
     * Lazy, and reached only in manual-with-load-on-show mode, so in other modes no timer is ever
     * built.
     */
    private val loadTimer by lazy { RefreshTimer({mListener.onLoadReload()}, LifecycleProvider.getInstance(), ThreadPool()) }

    private val interactionTimer by lazy { RefreshTimer({ mListener.onInteractionReload() }, LifecycleProvider.getInstance(), ThreadPool()) }

    /**
     * A refreshInterval of 0 or below turns load refresh off, so scheduleLoadRefresh logs and
     * returns.
     */
    private val isLoadRefreshEnabled = loadingData.refreshInterval > 0
    private val isInteractionRefreshEnabled = interactionData.timeout > 0
    private val isManualWithLoadOnShow = loadingData.mode == AdLoadPolicy.Mode.MANUAL_WITH_LOAD_ON_SHOW

    private fun startLoadTimer(delay: Long) {
        if (isManualWithLoadOnShow && isLoadRefreshEnabled) {
            loadTimer.start(delay)
        }
    }

    private fun startInteractionTimer(delay: Long) {
        if (isManualWithLoadOnShow && isInteractionRefreshEnabled) {
            interactionTimer.start(delay)
        }
    }

    private fun stopLoadTimer() {
        if (isManualWithLoadOnShow.not()) return
        loadTimer.stop()
    }

    private fun stopInteractionTimer() {
        if (isManualWithLoadOnShow.not()) return
        interactionTimer.stop()
    }
    fun onLoadPaused() {
        IronLog.INTERNAL.verbose()
        stopLoadTimer()
    }


    fun onInteractionPaused() {
        IronLog.INTERNAL.verbose()
        stopInteractionTimer()
    }

    fun onInteractionReload() {
        IronLog.INTERNAL.verbose()
        startInteractionTimer(interactionData.timeout)
    }


    fun scheduleLoadRefresh() {
        if(!isLoadRefreshEnabled) {
            IronLog.INTERNAL.verbose("banner reload interval is disabled")
            return
        }
        IronLog.INTERNAL.verbose()
        startLoadTimer(loadingData.refreshInterval)
    }


}
