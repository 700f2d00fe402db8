/*
 * Builds a token JSON from global data read under a fixed key set. It then replaces the "md"
 * object with its adapter-data encoding when that encoding is non-null.
 */
package com.ralrelio.mediation

import android.content.Context
import org.json.JSONObject

class TokenProvider {

    private val tokenKeys: Array<String> = TokenKeys.getKeys()
    private val dataReader = GlobalDataReader()

    /**
     * A null encoding leaves the token as it is; otherwise put changes tokenData and returns it.
     */
    private fun withMediationData(tokenData: JSONObject): JSONObject {
        val md = tokenData.optJSONObject("md").encodeWithAdapterData()
        return if (md != null) tokenData.put("md", md) else tokenData
    }

    @Deprecated(
        message = "Use the new method getToken(context: Context)",
        level = DeprecationLevel.WARNING
    )
    fun getToken(): JSONObject {
        val tokenData = dataReader.getDataByKeys(tokenKeys)
        return withMediationData(tokenData)
    }

    fun getToken(context: Context): JSONObject {
        val tokenData = dataReader.getDataByKeys(context, tokenKeys)
        return withMediationData(tokenData)
    }
}
