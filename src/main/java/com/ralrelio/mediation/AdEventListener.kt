package com.ralrelio.mediation

/**
 * Interface for listening to events related to ad objects.
 * This listener provides methods to handle errors and notify
 * about ad objects being ready for use.
 */
interface AdEventListener {
    /**
     * Callback method to handle an error that occurred.
     *
     * @param errorCode The error code representing the type of error.
     * @param errorReason A detailed message describing the error.
     */
    fun onError(errorCode: Int, errorReason: String)

    /**
     * Callback method to be invoked when an AdObject is ready to use.
     *
     * @param instance The object representing the ad instance.
     */
    fun onInstanceReady(instance: AdObject)
}
