/*
 * A functional interface taking the URL and the response, so the caller can pass a lambda.
 */
package com.peltetro.media

/**
 * Told the outcome of one tracker request, on the thread that sent it.
 */
fun interface TrackerCallback {
    fun onTrackerResult(url: String, response: NetworkResponse)
}
