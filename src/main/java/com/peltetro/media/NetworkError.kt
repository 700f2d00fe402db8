/*
 * An error value whose toString joins code and message with a space, e.g. "404 Not Found", or "0
 * null" when there is no message.
 */
package com.peltetro.media

/**
 * Why a request failed: the HTTP status code (0 when no response arrived) and a message.
 */
class NetworkError(val code: Int, val message: String?) {
    override fun toString(): String {
        return "$code $message"
    }
}
