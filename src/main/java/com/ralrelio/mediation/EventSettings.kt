package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.utils.IronSourceUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * The SDK's event settings: the general properties (the session attributes the app set), the data
 * each event starts from, and logging an event.
 */
object EventSettings {
    fun getGeneralProperties(): Map<String, String> = SessionAttributeStore.getInstance().getAll()

    fun createEventData(isDemandOnly: Boolean): JSONObject = IronSourceUtils.getMediationAdditionalData(isDemandOnly)

    fun logEvent(eventId: Int, data: JSONObject) {
        EventManager.getInstance().log(ReportEvent(eventId, data))
    }
}

/**
 * The session's attributes, by key.
 */
class SessionAttributeStore private constructor() {
    private val attributes = ConcurrentHashMap<String, String>()

    fun put(key: String, value: String) {
        attributes[key] = value
    }

    fun getAll(): Map<String, String> = HashMap(attributes)

    companion object {
        private val instance = SessionAttributeStore()

        @JvmStatic
        fun getInstance(): SessionAttributeStore = instance
    }
}
