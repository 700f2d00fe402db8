/*
 * Chooses which instance is shown. The sequential manager first prepares every waterfall instance.
 * A ready instance is then reported as the winner through the shared PublisherDataHolder; one that
 * is not ready is flagged and a troubleshooting error is logged. The parallel manager differs only
 * in passing a ready instance, together with the full waterfall, to showOrderedInstance.
 * PublisherDataHolder is one instance for the process, and all impression listeners live there.
 */
package com.ralrelio.mediation

import com.ecruosnori.environment.thread.IronSourceThreadManager
import com.ecruosnori.mediationsdk.impressionData.ImpressionData
import com.ecruosnori.mediationsdk.impressionData.ImpressionDataListener
import java.util.concurrent.CopyOnWriteArraySet

typealias PublisherData = PublisherDataHolder

/**
 * An ad unit's instances in waterfall order.
 */
class WaterfallInstances(val instances: List<AdInstance>)

/**
 * How an ad unit's instances load; all load at once here.
 */
class AdInstanceLoadStrategy

/**
 * Shows one instance at a time: a ready instance is the winner and its show is reported; one not
 * ready is marked so.
 */
internal open class SequentialShowManager(
    adTools: AdTools,
    outcomeReporter: OutcomeReporter,
    protected val waterfallInstances: WaterfallInstances
) : AdShowManager(adTools, outcomeReporter) {

    override fun prepare() = waterfallInstances.instances.forEach { it.prepareShow() }

    override fun showInstance(instance: AdInstance) {
        if (instance.isReadyToShow()) showWinnerInstance(instance) else handleInstanceNotReady(instance)
    }

    override fun handleInstanceNotReady(instance: AdInstance) {
        // Clearing the flag means that a repeated showInstance call on this instance takes the
        // not-ready path again.
        instance.setReadyToShow(false)
        instance.getAdTools().getEvents().getTroubleshoot().logError(instance.formatLogMessage("not ready to show"))
    }

    override fun showWinnerInstance(instanceToShow: AdInstance) {
        reportShow(instanceToShow, instanceToShow.getPlacementName(), PublisherDataHolder.getInstance())
    }
}

/**
 * With instances loaded in parallel, the instances ahead of the winner in the waterfall are
 * passed over.
 */
internal class ParallelShowManager(
    adTools: AdTools,
    outcomeReporter: OutcomeReporter,
    waterfallInstances: WaterfallInstances,
    adInstanceLoadStrategy: AdInstanceLoadStrategy
) : SequentialShowManager(adTools, outcomeReporter, waterfallInstances) {

    override fun showInstance(instance: AdInstance) {
        if (instance.isReadyToShow()) showOrderedInstance(instance, waterfallInstances.instances) else handleInstanceNotReady(instance)
    }
}

/**
 * The publisher's impression data listeners; each impression reaches them on the UI thread.
 */
class PublisherDataHolder private constructor() {
    /**
     * A copy-on-write set ignores a listener added twice and lets listeners be added while a
     * report iterates over its snapshot.
     */
    private val impressionDataListeners = CopyOnWriteArraySet<ImpressionDataListener>()

    fun addImpressionDataListener(listener: ImpressionDataListener) {
        impressionDataListeners.add(listener)
    }

    fun reportImpression() {
        // Listeners run later on the UI thread, not on the caller's, and each gets its own new
        // ImpressionData.
        IronSourceThreadManager.postOnUiThreadTask {
            impressionDataListeners.forEach { it.onImpressionSuccess(ImpressionData()) }
        }
    }

    companion object {
        private val instance = PublisherDataHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
