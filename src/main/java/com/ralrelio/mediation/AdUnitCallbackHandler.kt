package com.ralrelio.mediation

/**
 * Handles load and show requests that arrive as an [AdUnitCallback].
 */
interface AdUnitCallbackHandler {
    /**
     * Processes a callback request to load an ad.
     *
     * @param adUnitCallback The [AdUnitCallback] of the request
     */
    fun onLoadRequested(adUnitCallback: AdUnitCallback): Unit?

    /**
     * Processes a callback request to show an ad.
     *
     * @param adUnitCallback The [AdUnitCallback] of the request
     */
    fun onShowRequested(adUnitCallback: AdUnitCallback): Unit?
}
