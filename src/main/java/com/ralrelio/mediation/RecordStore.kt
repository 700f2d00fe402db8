/*
 * Groups impression records by provider and turns them into JSON. onRecord maps each record and
 * appends it to the provider's ImpressionHistory, which is created on the provider's first record.
 * serialize builds one JSON object keyed by provider id, filled from each history's array for the
 * given mode.
 */
package com.ralrelio.mediation

import org.json.JSONObject

class RecordStore : HistorySerializer<JSONObject>, RecordListener<ImpressionRecord> {

    private val records = mutableMapOf<String, ImpressionHistory>()

    override fun onRecord(record: ImpressionRecord) {
        val providerId = record.getProviderId()
        val history = records[providerId] ?: ImpressionHistory().also { records[providerId] = it }
        history.add(record.map(ImpressionEventMapper()))
    }

    override fun serialize(mode: HistoryMode): JSONObject {
        val json = JSONObject()
        for ((providerId, history) in records) {
            val jsonArray = history.toJson(mode)
            // Providers without entries for this mode are left out
            if (jsonArray.length() > 0) {
                json.put(providerId, jsonArray)
            }
        }
        return json
    }
}
