/*
 * Builds auction settings for every ad format in the enum from that format's section of the
 * application JSON.
 */
package com.ralrelio.mediation

import com.unity3d.mediation.LevelPlay
import org.json.JSONObject

class AuctionSettingsByFormat(applicationAuctionSettings: JSONObject) {

    val formatSettings: Map<LevelPlay.AdFormat, FormatAuctionSettings>

    init {
        val adFormats = LevelPlay.AdFormat.values()
        formatSettings = mutableMapOf<LevelPlay.AdFormat, FormatAuctionSettings>().apply {
            for (format in adFormats) {
                // A missing or non-object section yields settings built from an empty object.
                val settings = applicationAuctionSettings.optJSONObject(format.toSettingsKey()) ?: JSONObject()
                this[format] = FormatAuctionSettings(settings)
            }
        }
    }

}
