/*
 * Builds a JSON object of global data by passing a fixed list of keys to a GlobalDataReader. The
 * list is copied once from InitDataKeys when the provider is constructed, and any JSONException
 * from the reader reaches the caller.
 */
package com.ralrelio.mediation

import org.json.JSONException
import org.json.JSONObject

class GlobalDataProvider {

    private val mInitKeyList: ArrayList<String> = ArrayList(InitDataKeys().getKeys())
    private val mGlobalDataReader = GlobalDataReader()

    @Throws(JSONException::class)
    fun getGlobalData(): JSONObject {
        return mGlobalDataReader.getDataByKeys(mInitKeyList)
    }
}
