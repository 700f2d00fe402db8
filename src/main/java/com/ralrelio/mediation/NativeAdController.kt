/*
 * Drives one native ad. load builds a NativeAdUnit from the request and the service locator's
 * services, stores it, and starts loading with this controller as listener. Callbacks from the
 * unit are forwarded to the NativeAdCallback along with each callback's ad info. Clicks and
 * impressions pass through handleClick and handleImpression, while close events are dropped.
 * destroy and bindNativeAdView use the stored lateinit unit, so load must run first. Otherwise
 * they throw UninitializedPropertyAccessException.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError

class NativeAdController(private val listener: NativeAdCallback, private val adTools: AdTools, private val nativeAdProperties: NativeAdRequest) : AbstractAdComponent(), NativeAdUnitListener, AdUnitCallbacks {

    private lateinit var nativeAdUnit: NativeAdUnit

    private fun createNativeAdUnit(tools: AdTools, adProperties: NativeAdRequest): NativeAdUnit {
        IronLog.INTERNAL.verbose()
        val adUnitData = NativeAdUnitData.create(adProperties, ServiceLocator.getServices())
        return NativeAdUnit(tools, adUnitData, this)
    }

    override fun onAdLoadFailed(adUnitCallback: AdUnitCallback, error: IronSourceError) {
        notifyLoadFailed(adUnitCallback, error)
    }

    fun destroy() {
        nativeAdUnit.destroy()
    }

    fun bindNativeAdView(nativeAdBinder: NativeAdResult) {
        nativeAdUnit.bindView(NativeAdBinderPresenter(nativeAdBinder))
    }

    fun load() {
        val nativeAdUnit = createNativeAdUnit(adTools, nativeAdProperties)
        this.nativeAdUnit = nativeAdUnit
        nativeAdUnit.load(this)
    }

    override fun onAdLoaded(adUnitCallback: AdUnitCallback) {
        listener.onNativeAdLoaded(adUnitCallback.getAdInfoValue())
    }

    override fun notifyLoadFailed(adUnitCallback: AdUnitCallback, error: IronSourceError?) {
        listener.onNativeAdLoadFailed(error)
    }

    override fun onAdClicked(adUnitCallback: AdUnitCallback) {
        handleClick(adUnitCallback)
    }

    override fun onAdImpression(adUnitCallback: AdUnitCallback) {
        handleImpression(adUnitCallback)
    }

    override fun onAdClosed(adUnitCallback: AdUnitCallback) {
        handleClosed(adUnitCallback)
    }

    override fun handleClick(adUnitCallback: AdUnitCallback) {
        listener.onNativeAdClicked(adUnitCallback.getAdInfoValue())
    }

    override fun handleImpression(adUnitCallback: AdUnitCallback) {
        listener.onNativeAdImpression(adUnitCallback.getAdInfoValue())
    }

    override fun handleClosed(adUnitCallback: AdUnitCallback) {
    }
}
