/*
 * Gathers the helpers that one ad unit shares and routes every reported event through one private
 * report step. Each Events holder creates its reporters once, and they are inner classes, so they
 * report with the outer unit's format. report builds the placement's params, then adds the format,
 * the session depth and the caller's extras, and sends the result to the EventManager singleton.
 * The show counter behind the session depth lives in the companion and is shared by every AdTools.
 */
package com.ralrelio.mediation

import android.app.Activity
import com.ecruosnori.mediationsdk.ISBannerSize
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.Placement
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

typealias AdToolsProvider = AdTools

object AdUnitSettings {
    enum class AdMode { MEDIATION }
}

/**
 * What the parts of one ad unit share: its format and mode in log messages, placements, the
 * session depth, the banner size param and the unit's events, which go to the EventManager with
 * the placement, format and session depth.
 */
class AdTools(private val adUnit: IronSource.AD_UNIT, private val mode: AdUnitSettings.AdMode) {
    private val events = Events()

    /**
     * The result is the unit's format text, a space, the mode's name, a colon and the message.
     */
    fun buildLogMessage(message: String): String = "$adUnit $mode: $message"

    /**
     * The named placement; without a name, the default one.
     */
    fun getPlacement(placementName: String?): Placement =
        Placement(if (placementName.isNullOrEmpty()) DEFAULT_PLACEMENT else placementName)

    /**
     * How many ads of this format were shown in this session.
     */
    fun getSessionDepth(): Int = shown[adUnit]?.get() ?: 0

    /**
     * A 320 by 50 size is stored as "320x50" under bannerAdSize, replacing any earlier value.
     */
    fun putBannerSize(params: MutableMap<String, Any?>, bannerSize: ISBannerSize) {
        params["bannerAdSize"] = "${bannerSize.width}x${bannerSize.height}"
    }

    fun getEvents(): Events = events

    /**
     * Extras are put last, so an extra keyed adUnit or sessionDepth overrides the defaults. A null
     * placement name becomes "" before the placement params are built.
     */
    private fun report(type: AnalyticsEvent.Type, placementName: String?, vararg extra: Pair<String, Any?>) {
        val params = PlacementParamsProvider(placementName ?: "").toMap(AnalyticsEvent(type)).toMutableMap()
        params["adUnit"] = adUnit.toString()
        params["sessionDepth"] = getSessionDepth()
        params.putAll(extra)
        EventManager.getInstance().sendEvent(type, params)
    }

    inner class Events {
        private val showReporter = ShowReporter()
        private val adInteraction = AdInteraction()
        private val troubleshoot = Troubleshoot()

        fun getShowReporter() = showReporter

        fun getAdInteraction() = adInteraction

        fun getTroubleshoot() = troubleshoot
    }

    inner class ShowReporter {
        fun reportShowCalled(activity: Activity, placement: Placement?) {
            report(AnalyticsEvent.Type.ShowCalled, placement?.placementName, "activity" to activity.javaClass.simpleName)
        }

        /**
         * The error message goes under reason and the caller's reason goes under ext1.
         */
        fun reportShowFailed(placement: Placement?, errorCode: Int, errorMessage: String, reason: String) {
            report(AnalyticsEvent.Type.ShowFailed, placement?.placementName, "errorCode" to errorCode, "reason" to errorMessage, "ext1" to reason)
        }
    }

    inner class AdInteraction {
        fun reportShowAttempt(activity: Activity, placementName: String) {
            report(AnalyticsEvent.Type.ShowAttempt, placementName, "activity" to activity.javaClass.simpleName)
        }

        fun reportShowSuccess(placementName: String) {
            // Counts before reporting, so the success event carries a depth that includes this
            // show: the first success of a format reports sessionDepth 1. getOrPut creates the
            // counter the first time.
            shown.getOrPut(adUnit) { AtomicInteger() }.incrementAndGet()
            report(AnalyticsEvent.Type.ShowSuccess, placementName)
        }

        fun reportShowError(placementName: String, errorCode: Int, errorMessage: String, reason: String) {
            report(AnalyticsEvent.Type.ShowError, placementName, "errorCode" to errorCode, "reason" to errorMessage, "ext1" to reason)
        }

        fun reportStarted(placementName: String) = report(AnalyticsEvent.Type.Started, placementName)

        fun reportEnded(placementName: String) = report(AnalyticsEvent.Type.Ended, placementName)

        fun reportVisible(placementName: String) = report(AnalyticsEvent.Type.Visible, placementName)

        fun reportClosed(placementName: String, reason: String) {
            report(AnalyticsEvent.Type.Closed, placementName, "ext1" to reason)
        }
    }

    inner class Troubleshoot {
        /**
         * Sent without a placement name, so its placement params are built for "".
         */
        fun logError(message: String) = report(AnalyticsEvent.Type.Troubleshoot, null, "reason" to message)
    }

    companion object {
        private const val DEFAULT_PLACEMENT = "DefaultPlacement"
        /**
         * Shared by every AdTools in the process, so all units of the same format add to one
         * count.
         */
        private val shown = ConcurrentHashMap<IronSource.AD_UNIT, AtomicInteger>()
    }
}
