/*
 * Builds auction request data by reading values for a fixed key list, preferring the ad format's
 * data when a format is given, and then re-encoding the "md" entry in place.
 */
package com.ralrelio.mediation

import org.json.JSONObject

class AuctionDataProvider(private val adUnit: AdFormatTypes.AdFormat?) {

    private val auctionKeys = ArrayList<String>(AuctionKeyProvider().keys)
    private val dataReader = GlobalDataReader()

    private fun withMetaData(tokenData: JSONObject) = tokenData.apply {
        // "md" is replaced only when the encoder returns non-null, and the same JSONObject is
        // changed and returned.
        MediationDataEncoder.encode(optJSONObject("md"))?.let { put("md", it) }
    }

    fun getAuctionData(): JSONObject {
        var data: JSONObject? = null
        adUnit?.let { unit -> data = dataReader.getDataByKeys(auctionKeys, unit) }
        // With a null format, or a format lookup that returns null, the lookup by keys alone is
        // used.
        return withMetaData(data ?: dataReader.getDataByKeys(auctionKeys))
    }
}
