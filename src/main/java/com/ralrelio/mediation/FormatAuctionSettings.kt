/*
 * Reads an ad format's auction settings from its JSON section, and finds that section's key and
 * body. Each format's section is read through section, and FormatAuctionSettings wraps what
 * section returns.
 */
package com.ralrelio.mediation

import com.unity3d.mediation.LevelPlay
import java.util.Locale
import org.json.JSONObject

/**
 * Auction settings of one ad format, from its section of the configuration. A missing value reads
 * as -1, which means not set.
 */
class FormatAuctionSettings(settings: JSONObject) {
    /**
     * optLong and optInt also give -1 when the value is present but cannot be read as a number, so
     * a malformed value reads as not set.
     */
    val consecutiveLoadLimit: Long = settings.optLong("consecutiveLoadLimit", -1)
    val adLoadTimeWindow: Int = settings.optInt("adLoadTimeWindow", -1)
    private val reloadInterval = settings.optLong("reloadInterval", -1)
    private val auctionRetries = settings.optInt("auctionRetries", -1)

    fun getReloadInterval(): Long = reloadInterval

    fun getAuctionRetries(): Int = auctionRetries
}

/**
 * The key of a format's section in the auction configuration: the format's name in lower case.
 */
internal fun LevelPlay.AdFormat.toSettingsKey(): String = name.lowercase(Locale.ENGLISH)

/**
 * A missing or non-object section reads as an empty one.
 */
internal fun JSONObject.section(key: String): JSONObject = optJSONObject(key) ?: JSONObject()
