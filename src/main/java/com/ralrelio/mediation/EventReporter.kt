/*
 * Builds demand-only analytics events and logs them through EventManager. EventBaseData keeps the
 * shared fields: the provider name and an isDemandOnly flag of 1. Each report call copies those
 * fields and adds one more, either ext1 with the init state text or spId with the instance id. It
 * then wraps the map in a JSONObject with the event id and logs it.
 */
package com.ralrelio.mediation

import org.json.JSONObject

interface EventReporter {

    fun reportInstanceId(eventId: Int, instanceId: String)

    fun reportInitState(eventId: Int, initState: InitState?)

    class EventBaseData(providerName: String) {

        private val data = mutableMapOf<String, Any>("provider" to providerName, "isDemandOnly" to 1)

        // Returns a copy so callers can add event specific values
        fun getData(): MutableMap<String, Any> {
            return data.toMutableMap()
        }

        fun putData(key: String, value: Any) {
            data[key] = value
        }
    }

    class EventReporterImpl(private val eventManager: EventManager, private val eventBaseData: EventBaseData) : EventReporter {

        override fun reportInitState(eventId: Int, initState: InitState?) {
            val data = eventBaseData.getData()
            // A null state is stored as the text "null", because toString on a nullable value
            // returns that.
            data["ext1"] = initState.toString()
            val event = ReportEvent(eventId, JSONObject(data.toMap()))
            eventManager.log(event)
        }

        override fun reportInstanceId(eventId: Int, instanceId: String) {
            val data = eventBaseData.getData()
            data["spId"] = instanceId
            val event = ReportEvent(eventId, JSONObject(data.toMap()))
            eventManager.log(event)
        }
    }
}
