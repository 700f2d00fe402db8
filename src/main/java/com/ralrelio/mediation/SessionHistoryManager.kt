/*
 * Keeps a session history for each ad format behind a read-write lock and republishes it to
 * HistoryStorage after every new record. Adding a record takes the write lock, maps the record,
 * and appends it to that format's AdHistory, creating the AdHistory on first use.
 * applyConfiguration then rebuilds the stored JSON and the list of active formats through the
 * read-locked getters. The JSON's shape depends on the history mode set in the feature manager's
 * config.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.sdk.controller.FeaturesManager
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import org.json.JSONObject

class SessionHistoryManager : SessionHistoryService , SessionHistoryService.Creator {

    private var sessionHistories = mutableMapOf<String, AdHistory>()
    private val historyStore = HistoryStorage()
    private val historyLock: ReadWriteLock = ReentrantReadWriteLock()

    private fun applyConfiguration() {
        val config = FeaturesManager.getInstance().sessionHistoryConfig
        historyStore.setHistory(getConfigMap(config))
        historyStore.setActiveFormats(getActiveFormats())
    }

    /**
     * Returns 0 for a format with no history yet. Keys are the ad unit's string form, the same
     * form addHistoryRecord uses to store them.
     */
    override fun getHistoryCount(adFormat: IronSource.AD_UNIT): Int = historyLock.readLock().withLock {
        sessionHistories[adFormat.toString()]?.getLoadedCount() ?: 0
    }

    override fun getActiveFormats(): List<String> = historyLock.readLock().withLock {
        sessionHistories.filter { it.value.hasRecords() }.keys.toList()
    }

    /**
     * Off yields an empty map. The other modes always fill "shcl", and they add "shf" only when
     * full history is also requested.
     */
    override fun getConfigMap(configuration: HistoryConfiguration): Map<String, JSONObject> = historyLock.readLock().withLock {
        when (configuration.historyMode) {
            HistoryConfiguration.Mode.CurrentlyLoadedAdsAndFullHistory -> {
                mutableMapOf<String, JSONObject>().apply {
                    put("shf", getHistoryJson(AdHistoryType.FullHistory))
                    put("shcl", getHistoryJson(AdHistoryType.CurrentlyLoadedAds))
                }
            }
            HistoryConfiguration.Mode.CurrentlyLoadedAds -> mutableMapOf<String, JSONObject>().apply {
                put("shcl", getHistoryJson(AdHistoryType.CurrentlyLoadedAds))
            }
            HistoryConfiguration.Mode.Off -> emptyMap()
        }
    }

    override fun getHistoryJson(mode: AdHistoryType): JSONObject = historyLock.readLock().withLock {
        JSONObject().apply {
            sessionHistories.forEach { (key, history) ->
                val array = history.serialize(mode)
                // A format whose serialized array is empty is left out of the JSON.
                if (array.length() > 0) {
                    put(key, array)
                }
            }
        }
    }

    override fun addHistoryRecord(historyRecord: HistoryRecord) {
        historyLock.writeLock().withLock {
            val adFormat = historyRecord.adFormat.toString()
            (sessionHistories.getOrPut(adFormat) { AdHistory() })
                .onRecord(historyRecord.map(HistoryRecordMapper()))
        }
        // This runs after the write lock is released; each getter it calls takes the read lock
        // itself.
        applyConfiguration()
    }
}
