/*
 * Maps each mediation SDK ad unit to the matching AdFormatTypes format, one to one.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource

object AdFormatMapper {

    /**
     * The when has no else branch, so a new AD_UNIT constant won't compile until it is mapped
     * here.
     */
    @JvmStatic
    fun toAdFormat(adUnit: IronSource.AD_UNIT): AdFormatTypes.AdFormat = when (adUnit) {
        IronSource.AD_UNIT.BANNER -> AdFormatTypes.AdFormat.BANNER
        IronSource.AD_UNIT.INTERSTITIAL -> AdFormatTypes.AdFormat.INTERSTITIAL
        IronSource.AD_UNIT.NATIVE_AD -> AdFormatTypes.AdFormat.NATIVE_AD
        IronSource.AD_UNIT.REWARDED_VIDEO -> AdFormatTypes.AdFormat.REWARDED_VIDEO
    }
}
