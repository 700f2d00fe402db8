/*
 * Picks a parallel or sequential show manager for an ad unit and runs the shared show step.
 * showOrderedInstance flags every instance ahead of the chosen one as not ready and the chosen one
 * as ready, then hands it to the subclass's showWinnerInstance.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronLog

/**
 * Abstract class to manage the ad show flow
 */
abstract class AdShowManager internal constructor(
    private val adTools: AdTools,
    private val outcomeReporter: OutcomeReporter
) {

    internal companion object Factory {
        fun create(
            adTools: AdToolsProvider,
            adUnitData: AdUnitData,
            outcomeReporter: OutcomeReporter,
            waterfallInstances: WaterfallInstances,
            adInstanceLoadStrategy: AdInstanceLoadStrategy
        ): AdShowManager {
            // Only the parallel manager gets the load strategy. Both managers get the reporter and
            // the waterfall instances.
            return if (adUnitData.isParallelShow)
                ParallelShowManager(adTools, outcomeReporter, waterfallInstances, adInstanceLoadStrategy)
            else
                SequentialShowManager(adTools, outcomeReporter, waterfallInstances)
        }
    }

    internal abstract fun prepare()
    internal abstract fun showInstance(instance: AdInstance)
    internal abstract fun handleInstanceNotReady(instance: AdInstance)
    internal abstract fun showWinnerInstance(instanceToShow: AdInstance)

    fun reportShow(instance: AdInstance, placementName: String, publisherDataHolder: PublisherData) {
        outcomeReporter.onInstanceEvent(instance, placementName, publisherDataHolder)
    }

    /**
     * Marking runs first, so showWinnerInstance sees the flags already set.
     */
    internal fun showOrderedInstance(instanceToShow: AdInstance, orderedInstances: List<AdInstance>) {
        markInstancesBeforeWinner(instanceToShow, orderedInstances)
        showWinnerInstance(instanceToShow)
    }

    /**
     * Matches by identity (===). With [A, B, C] and winner B, A is set false, B is set true, and C
     * is left untouched. If the winner is not in the list, every instance is set false and the
     * winner's flag is left unchanged.
     */
    private fun markInstancesBeforeWinner(winnerInstance: AdInstance, orderedInstances: List<AdInstance>) {
        for (instance in orderedInstances) {
            when {
                instance === winnerInstance -> {
                    winnerInstance.setReadyToShow(true)
                    return
                }
                else -> {
                    instance.setReadyToShow(false)
                    IronLog.INTERNAL.verbose(adTools.buildLogMessage("${instance.instanceName} - not ready to show"))
                }
            }
        }
    }
}
