package com.ralrelio.mediation

import org.json.JSONObject

internal object JsonUtils {

    /**
     * A missing key and an empty value both give null.
     */
    fun getOptionalString(`object`: JSONObject, key: String): String? =
        `object`.optNonEmptyOrNull(key)

    private fun JSONObject.optNonEmptyOrNull(key: String): String? =
        optString(key).ifEmpty { null }

}
