/*
 * Defines an ad unit's identity and the base of its event params, which BaseEventParams subclasses
 * extend for each event.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.Placement

typealias BaseAdData = AdProperties

/**
 * An ad unit: its format and id, and the placement its ads are shown at (null until known).
 */
open class AdProperties(val adUnit: IronSource.AD_UNIT, val adUnitId: String, var placement: Placement? = null)

fun interface PlacementParams {
    fun toMap(event: AdEvent): Map<String, Any?>
}

/**
 * The params of an ad unit's events, built by each subclass on the unit's base params.
 */
abstract class BaseEventParams {
    /**
     * Each call of baseParams builds a new map, so a subclass can add keys for one event without
     * touching the params of other events.
     */
    abstract fun buildParams(event: AdEvent): MutableMap<String, Any?>

    /**
     * The unit's format, its id and its placement's name (null while it has none).
     */
    fun baseParams(adProperties: AdProperties): MutableMap<String, Any?> = mutableMapOf(
        "adUnit" to adProperties.adUnit.toString(),
        MediationAdUnitKeys.mediationAdUnitId to adProperties.adUnitId,
        "placement" to adProperties.placement?.placementName
    )
}
