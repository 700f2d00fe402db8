/*
 * Provides the single EventManager, created eagerly, through which events are logged.
 */
package com.ralrelio.mediation

import android.util.Log
import org.json.JSONObject

/**
 * Where the SDK's events go: each one is written to the log under the tag "EventManager", as its
 * id or type followed by its data.
 */
class EventManager private constructor() : EventSender {

    /**
     * Logged as the event id, a space and the JSON text of its data.
     */
    fun log(event: ReportEvent) {
        Log.i(TAG, "${event.eventId} ${event.data}")
    }

    override fun sendEvent(event: AnalyticsEvent.Type, params: Map<String, Any?>) {
        // The params become a JSONObject, so the log line holds the type's name followed by the
        // params as JSON.
        Log.i(TAG, "$event ${JSONObject(params)}")
    }

    companion object {
        private const val TAG = "EventManager"
        private val instance = EventManager()

        @JvmStatic
        fun getInstance(): EventManager = instance
    }
}

data class ReportEvent(val eventId: Int, val data: JSONObject)

enum class InitState { NOT_INIT, INIT_IN_PROGRESS, INITIATED, INIT_FAILED }
