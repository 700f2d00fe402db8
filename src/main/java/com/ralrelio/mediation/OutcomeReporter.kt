package com.ralrelio.mediation

/**
 * An interface that defines callbacks for instance events.
 * Both callbacks do nothing by default.
 */
interface OutcomeReporter {

    /**
     * Called when an ad instance's event occurs.
     *
     * @param instance            The [AdInstance] instance associated with the event.
     * @param placementName       The name of the placement associated with the instance.
     * @param publisherDataHolder A [PublisherDataHolder] instance.
     */
    fun onInstanceEvent(
        instance: AdInstance,
        placementName: String,
        publisherDataHolder: PublisherDataHolder,
    ) {}

    /**
     * Called with the instances of the waterfall and its winner.
     *
     * @param waterfallInstances A list of the [AdInstance] instances in the waterfall.
     * @param winnerInstance     The winning [AdInstance] instance.
     */
    fun onWaterfallResolved(
        waterfallInstances: List<AdInstance>,
        winnerInstance: AdInstance,
    ) {}
}
