/*
 * Callbacks reporting that a banner instance loaded, was displayed or was dismissed.
 */
package com.ralrelio.mediation

interface AdLifecycleListener : BaseAdListener {

    fun onAdLoaded(instance: BannerAdInstance)

    fun onAdDisplayed(instance: BannerAdInstance)

    fun onAdDismissed(instance: BannerAdInstance)
}
