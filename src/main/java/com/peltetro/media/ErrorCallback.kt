/*
 * A functional interface, so a lambda can be passed wherever a logger is taken.
 */
package com.peltetro.media

/**
 * Receives the library's diagnostic messages (trackers, dispatcher) with the tag of their source.
 */
fun interface ErrorCallback {
    fun log(tag: String, message: String)
}
