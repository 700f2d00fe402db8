/*
 * Mutable holder for a native ad's data and view binder, both null until something assigns them.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder

class NativeAdResult {

    var adData: AdapterNativeAdData? = null
    var viewBinder: AdapterNativeAdViewBinder? = null

}
