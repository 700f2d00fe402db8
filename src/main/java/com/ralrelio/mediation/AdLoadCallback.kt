package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError

/**
 * Callback for ad load results.
 *
 */
interface AdLoadCallback<T> {
    /**
     * A successful load delivers the loaded object of type T. A failure delivers an
     * IronSourceError instead.
     */
    fun onAdLoaded(adObject: T)

    fun onAdLoadFailed(error: IronSourceError)
}
