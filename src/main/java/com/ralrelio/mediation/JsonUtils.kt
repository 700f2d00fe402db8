/*
 * Reads a string from JSON, returning null when the key is missing or the value is empty.
 */
package com.ralrelio.mediation

import org.json.JSONObject

internal object JsonUtils {

    fun getOptionalString(json: JSONObject, key: String): String? =
        json.optNonEmptyOrNull(key)

    private fun JSONObject.optNonEmptyOrNull(key: String): String? =
        optString(key).ifEmpty { null }

}
