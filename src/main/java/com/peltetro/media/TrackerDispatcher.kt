/*
 * Each dispatch starts its own thread at the requested priority. That thread runs get, logs one
 * line and calls the callback, so both the logger and the callback run on the worker thread. get
 * does not throw IOException: such failures are recorded as the response's error.
 */
package com.peltetro.media

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fires tracker URLs: each dispatch sends one GET on its own background thread and hands the
 * response (status, headers, body, or the error) to the callback.
 */
object TrackerDispatcher {
    private const val TAG = "TrackerDispatcher"

    fun dispatch(
        url: String,
        headers: Map<String, String>?,
        followRedirects: Boolean,
        callback: TrackerCallback?,
        priority: RequestPriority,
        logger: ErrorCallback?
    ) {
        val worker = Thread({
            val response = get(url, headers, followRedirects)
            // This line is logged on success too, with an empty error part.
            logger?.log(TAG, "GET $url -> ${response.statusCode} ${response.error ?: ""}")
            callback?.onTrackerResult(url, response)
        }, TAG)
        // The priority is set before start() so the whole request runs at it.
        worker.priority = priority.threadPriority
        worker.start()
    }

    private fun get(url: String, headers: Map<String, String>?, followRedirects: Boolean): NetworkResponse {
        val response = NetworkResponse()
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Redirect following is set on this connection only.
                connection.instanceFollowRedirects = followRedirects
                headers?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                // Reading responseCode sends the request. If an IOException is thrown after this
                // point, the status already read is kept.
                response.statusCode = connection.responseCode
                response.setHeaders(connection.headerFields)
                // Statuses below 400 read inputStream and 400 or above read errorStream.
                // errorStream may be null, and then no body is read.
                val body = if (response.statusCode < 400) connection.inputStream else connection.errorStream
                body?.use { response.setRawBody(it.readBytes()) }
                if (response.statusCode >= 400) {
                    // Example: a 404 with "Not Found" gives NetworkError(404, "Not Found").
                    response.error = NetworkError(response.statusCode, connection.responseMessage)
                }
            } finally {
                // disconnect runs whether the read succeeds or fails.
                connection.disconnect()
            }
        } catch (e: IOException) {
            // A malformed URL is an IOException too. The code here is whatever statusCode held
            // when the failure happened.
            response.error = NetworkError(response.statusCode, e.toString())
        }
        return response
    }
}
