package com.ralrelio.mediation

/**
 * An interface that defines callbacks for instance events.
 * Both callbacks do nothing by default.
 */
interface InstanceEventListener3 {

    /**
     * Called when an ad instance's event occurs.
     *
     * @param instance            The [AdInstance3] instance associated with the event.
     * @param placementName       The name of the placement associated with the instance.
     * @param publisherDataHolder A [PublisherDataHolder] instance.
     */
    fun onInstanceEvent(
        instance: AdInstance3,
        placementName: String,
        publisherDataHolder: PublisherDataHolder,
    ) {}

    /**
     * Called with the instances of the waterfall and its winner.
     *
     * @param waterfallInstances A list of the [AdInstance3] instances in the waterfall.
     * @param winnerInstance     The winning [AdInstance3] instance.
     */
    fun onWaterfallResolved(
        waterfallInstances: List<AdInstance3>,
        winnerInstance: AdInstance3,
    ) {}
}
