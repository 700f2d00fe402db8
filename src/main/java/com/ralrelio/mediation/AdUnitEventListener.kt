/*
 * Forwards onAdOpened to onAdUnitEvent, so one method handles both events.
 */
package com.ralrelio.mediation

interface AdUnitEventListener : 
        AdUnitListener {
    fun onAdUnitEvent(adUnitCallback: AdUnitCallback): Unit?

    override fun onAdOpened(adUnitCallback: AdUnitCallback): Unit? = onAdUnitEvent(adUnitCallback)
}
