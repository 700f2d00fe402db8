/*
 * Turns ad events into per-provider history and publishes it for token and auction data. A
 * HistoryRecord maps through HistoryRecordMapper to an AdMappedResult, which HistoryEventMapper
 * turns into a JSON entry. AdEventHistory keeps the entries and gives them back whole or as the
 * loads still standing. HistoryStorage puts the resulting history and the active formats into
 * GlobalDataReader's published values.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import org.json.JSONArray
import org.json.JSONObject

typealias AdHistoryType = HistoryMode
typealias ImpressionRecord = AdMappedResult
typealias ImpressionEventMapper = HistoryEventMapper
typealias ImpressionHistory = AdEventHistory

enum class HistoryEventType { LoadSuccess, LoadFailed, ShowSuccess, ShowFailed, Destroyed }

/**
 * What happened to an ad of a format from a provider, and when.
 */
class HistoryRecord(
    val adFormat: IronSource.AD_UNIT,
    val providerId: String,
    val eventType: HistoryEventType,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * The record's ad format is not carried into the result; only the provider, event type and
     * time are.
     */
    fun map(mapper: HistoryRecordMapper): AdMappedResult = mapper.map(this)
}

/**
 * A history event of one provider.
 */
class AdMappedResult(private val providerId: String, private val eventType: HistoryEventType, val timestamp: Long) {
    fun getProviderId(): String = providerId

    fun getEventType(): HistoryEventType = eventType

    fun <T> map(mapper: Mapper<AdMappedResult, T>): T = mapper.map(this)
}

class HistoryRecordMapper : Mapper<HistoryRecord, AdMappedResult> {
    override fun convert(input: HistoryRecord) = AdMappedResult(input.providerId, input.eventType, input.timestamp)
}

/**
 * An event's history entry: its type under "rt" and its time under "ts".
 */
class HistoryEventMapper : Mapper<AdMappedResult, JSONObject> {
    override fun convert(input: AdMappedResult): JSONObject =
        JSONObject().put(ReportKeys.RT_KEY, input.getEventType().name).put(ReportKeys.TS_KEY, input.timestamp)
}

/**
 * One provider's history entries, oldest first.
 */
class AdEventHistory {
    private val entries = mutableListOf<JSONObject>()

    fun add(entry: JSONObject) {
        entries.add(entry)
    }

    /**
     * FullHistory gives every entry. CurrentlyLoadedAds gives the loads still standing: each show
     * success, show failure or destroy uses up the oldest load.
     */
    fun toJson(mode: HistoryMode): JSONArray {
        if (mode == HistoryMode.FullHistory) return JSONArray(entries)
        val loaded = ArrayDeque<JSONObject>()
        for (entry in entries) {
            // An entry without an "rt" string naming a HistoryEventType makes this throw; entries
            // made by HistoryEventMapper always have one.
            when (HistoryEventType.valueOf(entry.getString(ReportKeys.RT_KEY))) {
                HistoryEventType.LoadSuccess -> loaded.addLast(entry)
                // Example: LoadSuccess at 1, LoadSuccess at 2 and ShowSuccess at 3 leave the load
                // at 2. A show or destroy with no load standing removes nothing, and LoadFailed is
                // ignored.
                HistoryEventType.ShowSuccess, HistoryEventType.ShowFailed, HistoryEventType.Destroyed -> loaded.removeFirstOrNull()
                else -> {}
            }
        }
        return JSONArray(loaded)
    }
}

interface RecordListener<T> {
    fun onRecord(record: T)
}

/**
 * How much session history is sent.
 */
class HistoryConfiguration(val historyMode: Mode) {
    enum class Mode { CurrentlyLoadedAdsAndFullHistory, CurrentlyLoadedAds, Off }
}

/**
 * Publishes the session history where token and auction data are read (GlobalDataReader); a
 * history no longer given is withdrawn.
 */
class HistoryStorage {
    private var keys: Set<String> = emptySet()

    fun setHistory(history: Map<String, JSONObject>) {
        (keys - history.keys).forEach { GlobalDataReader.put(it, null) }
        history.forEach { (key, value) -> GlobalDataReader.put(key, value) }
        keys = history.keys
    }

    fun setActiveFormats(formats: List<String>) {
        // Each call replaces the whole list under this key.
        GlobalDataReader.put(ACTIVE_FORMATS_KEY, JSONArray(formats))
    }

    companion object {
        const val ACTIVE_FORMATS_KEY = "shaf"
    }
}
