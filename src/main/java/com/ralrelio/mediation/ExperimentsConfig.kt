/*
 * Reads typed values from an optional experiments JSON object. A null object, a missing key or a
 * value of another type returns null, so getInteger gives null for a stored Long or Double.
 */
package com.ralrelio.mediation

import org.json.JSONObject

/**
 * Struct to hold the experiments configuration values
 */
class ExperimentsConfig(private val experimentsJson: JSONObject?) {

    fun getBoolean(key: String): Boolean? {
        return experimentsJson?.opt(key) as? Boolean
    }

    fun getInteger(key: String): Int? {
        return experimentsJson?.opt(key) as? Int
    }

    fun getString(key: String): String? {
        return experimentsJson?.opt(key) as? String
    }
}
