/*
 * Fetches a URL and returns the result as an untyped value.
 */
package com.ralrelio.mediation

interface HttpFetcher {
    fun fetchUrl(url: String): Any
}
