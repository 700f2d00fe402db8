package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo

/**
 * adInfo defaults to null; equality compares both fields.
 */
data class AdUnitCallback(
    val adUnit: AdUnitType,
    val adInfo: AdInfo? = null
)
