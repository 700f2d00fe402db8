/*
 * Mutable pixel event settings whose defaults enable events with compression off; the opt-out and
 * opt-in lists start unset.
 */
package com.ralrelio.mediation

data class PixelSettings(
    var pixelEventsEnabled: Boolean = true,
    var pixelEventsUrl: String = "https://o-sdk.mediation.unity3d.com/mediation?adUnit=3",
    var pixelEventsCompression: Boolean = false,
    var pixelEventsCompressionLevel: Int = -1,
    var pixelOptOut: IntArray? = null,
    var pixelOptIn: IntArray? = null
)
