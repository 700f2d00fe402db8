package com.ralrelio.mediation

/**
 * Contract for receiving bundle data.
 */
interface BundleReceiver {
    /**
     * Delivers the collected bundle data.
     *
     * @param bundle The collected data bundle
     */
    fun deliverBundle(bundle: Map<String, Any>)
}
