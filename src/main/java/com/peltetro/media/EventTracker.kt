/*
 * Only writes to Logcat at debug level: the event name followed by the map's toString, e.g. "click
 * {id=3}".
 */
package com.peltetro.media

import android.util.Log

/**
 * Records SDK events (name and parameters) to the log under the tag "EventTracker".
 */
object EventTracker {
    private const val TAG = "EventTracker"

    fun track(name: String, params: Map<String, Any>) {
        Log.d(TAG, "$name $params")
    }
}
