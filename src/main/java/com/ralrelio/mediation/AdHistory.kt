/*
 * Collects ad events per provider and turns them into JSON. onRecord maps each event into that
 * provider's AdEventHistory, creating the history on the provider's first event. It then adjusts
 * loadedCount: a load success raises it, and a show success, show failure or destroy lowers it.
 * serialize asks each provider history for its JSON in the chosen mode and keeps only the
 * non-empty ones.
 */
package com.ralrelio.mediation

import org.json.JSONObject

class AdHistory : HistorySerializer<JSONObject>, RecordListener<AdMappedResult> {

    private var loadedCount = 0
    private val eventsByProvider = mutableMapOf<String, AdEventHistory>()

    // Keeps the number of currently loaded ads in step with the recorded events
    private fun updateLoadedCount(historyEvent: AdMappedResult) {
        when (historyEvent.getEventType()) {
            HistoryEventType.LoadSuccess -> loadedCount++
            HistoryEventType.ShowSuccess, HistoryEventType.ShowFailed, HistoryEventType.Destroyed -> {
                // The floor at zero stops the count going negative when a show or destroy comes
                // with no matching load success.
                if (loadedCount > 0) {
                    loadedCount--
                }
            }
            else -> {}
        }
    }

    override fun onRecord(record: AdMappedResult) {
        val providerId = record.getProviderId()
        val list = eventsByProvider[providerId] ?: AdEventHistory().also { eventsByProvider[providerId] = it }
        list.add(record.map(HistoryEventMapper()))
        updateLoadedCount(record)
    }

    override fun serialize(mode: HistoryMode): JSONObject {
        val history = JSONObject()
        for ((providerId, value) in eventsByProvider) {
            val providerJson = value.toJson(mode)
            if (providerJson.length() > 0) {
                history.put(providerId, providerJson)
            }
        }
        return history
    }

    fun hasRecords(): Boolean {
        return eventsByProvider.isNotEmpty()
    }

    fun getLoadedCount(): Int {
        return loadedCount
    }
}
