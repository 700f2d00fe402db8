/*
 * Reads session history: counts per ad format, the active formats, configuration maps and a JSON
 * view per history type. Records are added only through the nested Creator.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import org.json.JSONObject

/**
 * The session history service: read through this interface, recorded through its Creator.
 */
interface SessionHistoryService {
    fun getHistoryCount(adFormat: IronSource.AD_UNIT): Int

    fun getActiveFormats(): List<String>

    fun getConfigMap(configuration: HistoryConfiguration): Map<String, JSONObject>

    fun getHistoryJson(mode: AdHistoryType): JSONObject

    interface Creator {
        fun addHistoryRecord(historyRecord: HistoryRecord)
    }
}
