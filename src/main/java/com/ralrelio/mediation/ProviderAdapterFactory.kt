/*
 * Creates a ProviderAdapter for the given provider, or returns null when it yields none.
 */
package com.ralrelio.mediation

interface ProviderAdapterFactory {
    fun createAdapter(providerName: AdRequestProvider): ProviderAdapter?
}
