/*
 * Reads timeout, strategy and enable flags from an optional JSON object, falling back to the
 * Defaults values when the object is null or a key is missing.
 */
package com.ralrelio.mediation

import org.json.JSONObject

class FlagConfig(flagData: JSONObject?) : FlagSource {
    private val flags: JSONObject = flagData ?: JSONObject()

    override fun getTimeoutMillis(): Long {
        // The timeout is stored in seconds and converted to milliseconds, so a missing key gives
        // 24 * 1000 = 24000.
        return flags.optInt("timeout", Defaults.DEFAULT_TIMEOUT_SECONDS).toLong() * 1000
    }

    override fun getStrategy(): Strategy {
        return Strategy.from(flags.optInt("strategy", Defaults.defaultStrategy))
    }

    override fun isEnabled(): Boolean {
        return flags.optBoolean("enable", Defaults.DEFAULT_ENABLED)
    }

    object Defaults {

        const val DEFAULT_TIMEOUT_SECONDS = 24
        const val DEFAULT_ENABLED = false
        val defaultStrategy: Int = Strategy.SendEvent.value()
    }
}
