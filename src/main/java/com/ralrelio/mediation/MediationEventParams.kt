/*
 * Builds mediation event parameters: it starts from the base parameters for adProperties, then
 * adds a fixed provider name and the current session depth from adTools.
 */
package com.ralrelio.mediation

class MediationEventParams(
    private val adTools: AdTools,
    private val adProperties: AdProperties
) : BaseEventParams() {

    override fun buildParams(event: AdEvent): MutableMap<String, Any?> {
        return super.baseParams(adProperties).apply {
            put("provider", "Mediation")
            put("sessionDepth", adTools.getSessionDepth())
        }
    }
}
