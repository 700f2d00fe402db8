/*
 * Native ad request properties; the no-argument constructor supplies a blank unit id and a null
 * placement.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.Placement

class NativeAdRequest(adUnitId: String, placement: Placement? = null) : AdProperties(IronSource.AD_UNIT.NATIVE_AD, adUnitId, placement) {
    constructor() : this("")
}
