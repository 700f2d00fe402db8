/*
 * Adds the banner size to the placement event parameters.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.ISBannerSize

class BannerRequestParams(
    private val adTools: AdTools,
    private val bannerSize: ISBannerSize,
    placement: String
) : PlacementParamsProvider(placement) {

    override fun toMap(event: AdEvent): Map<String, Any?> {
        return super.toMap(event).toMutableMap().apply {
            // Size entries go into a fresh mutable copy of the parent's map.
            adTools.putBannerSize(this, bannerSize)
        }
    }
}
