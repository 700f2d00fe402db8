package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource

/**
 * Interstitial ad unit, identified by its ad unit id.
 *
 */
class InterstitialAdProperties @JvmOverloads internal constructor(
    adUnitId: String = "",
    ) : BaseAdData(IronSource.AD_UNIT.INTERSTITIAL, adUnitId)
