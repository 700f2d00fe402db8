package com.ralrelio.mediation

/**
 * Defines a standard interface for a component that loads ad instances.
 */
interface AdInstanceLoader {
    /**
     * A name for the network this loader represents.
     */
    val name: String

    /**
     * Loads an ad using the provided parameters.
     *
     * @param adInstance The ad instance to be loaded.
     * @param loadParams The parameters to be used for the request.
     */
    fun load(adInstance: AdUnitInfo, loadParams: AdLoadParams)
}
