package com.ralrelio.mediation

import org.json.JSONObject

/**
 * Struct to hold the experiments configuration values
 */
class ExperimentsConfig(experimentsJson: JSONObject?) {
    private val experimentsJson = experimentsJson

    /**
     * Returns null when the JSON is null, the key is missing, or the stored value has another
     * type. A string "true" is not converted.
     */
    fun getBoolean(key: String): Boolean? {
        val value = experimentsJson?.opt(key)
        return value as? Boolean
    }

    fun getInteger(key: String): Int? {
        val value = experimentsJson?.opt(key)
        // A number stored as Long or Double yields null here rather than being narrowed to Int.
        return value as? Int
    }

    fun getString(key: String): String? {
        val value = experimentsJson?.opt(key)
        return value as? String
    }
}
