/*
 * Supplies event parameters that hold only the placement name, whatever the event.
 */
package com.ralrelio.mediation

open class PlacementParamsProvider(
    private val placementName: String,
) : PlacementParams {

    override fun toMap(event: AdEvent): Map<String, Any?> =
        hashMapOf<String, Any?>("placement" to placementName)
}
