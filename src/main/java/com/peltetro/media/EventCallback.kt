/*
 * Listener for a bare event and for tracked events carrying value, network scope and timestamp.
 */
package com.peltetro.media

interface EventCallback {
    fun onEvent()

    fun onEventFired(
        trackerName: String,
        event: TrackingEvent,
        value: Float,
        forAllNetworks: Boolean,
        timestampMillis: Long
    )
}
