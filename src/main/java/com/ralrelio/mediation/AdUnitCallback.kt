package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo

/**
 * adInfo defaults to null; equality compares both fields. An event of the unit itself, with no
 * instance, gets an empty ad info as its value.
 */
data class AdUnitCallback(
    val adUnit: AdUnitType,
    val adInfo: AdInfo? = null
) {
    fun getAdInfoValue(): AdInfo = adInfo ?: AdInfo()
}
