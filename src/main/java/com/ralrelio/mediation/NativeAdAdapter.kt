/*
 * Wraps a native ad. Setters and destroy/show pass their work through runOnAdThread, which updates
 * the listener, ad unit id and placement name. onInitialize builds the controller from the ad unit
 * id and placement name, so these must be set before it runs. show asks the controller to load.
 * The controller's load, failure and click callbacks become listener calls made through
 * runCallback. Loaded content is kept for the getters at the end.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.Placement
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

class NativeAdAdapter(private val nativeAd: NativeAd) : AbstractAdWrapper(AdTools(IronSource.AD_UNIT.NATIVE_AD, AdUnitSettings.AdMode.MEDIATION)), NativeAdCallback {

    /**
     * Reading it before onInitialize throws, as with any lateinit property.
     */
    private lateinit var nativeAdController: NativeAdController
    private lateinit var placement: Placement
    private var mListener: NativeAdListener? = null
    /**
     * Filled by each successful load; the content getters return null until one succeeds.
     */
    private var mAdData: AdapterNativeAdData? = null
    private var mViewBinder: AdapterNativeAdViewBinder? = null
    /**
     * Empty until setAdUnitId runs; createController and buildAdInfo read whatever value is
     * current when they are called.
     */
    private var mAdUnitId = ""
    private var mPlacementName = ""

    fun setListener(listener: NativeAdListener?) {
        runOnAdThread { applyListener(listener) }
    }

    private fun applyListener(listener: NativeAdListener?) {
        mListener = listener
    }

    fun setAdUnitId(adUnitId: String) {
        runOnAdThread { applyAdUnitId(adUnitId) }
    }

    private fun applyAdUnitId(adUnitId: String) {
        mAdUnitId = adUnitId
    }

    fun setPlacementName(placementName: String) {
        runOnAdThread { applyPlacementName(placementName) }
    }

    private fun applyPlacementName(placementName: String) {
        mPlacementName = placementName
    }

    fun destroy() {
        runOnAdThread { destroyAd() }
    }

    private fun destroyAd() {
        IronLog.API.info(toString())
        try {
            // If onInitialize never ran, the lateinit controller throws here; the catch logs it and the
            // listener stays set.
            nativeAdController.destroy()
            // With the listener cleared, the notify methods' null-safe calls reach no one after
            // destroy.
            mListener = null
        } catch (e: Throwable) {
            Logger.get().log(e)
            IronLog.API.error("destroyNativeAd()")
        }
    }

    override fun onInitialize(): Boolean {
        nativeAdController = createController()
        return true
    }

    fun show() {
        runOnAdThread { showAd() }
    }

    private fun showAd() {
        IronLog.API.info(toString())
        beginShow()
        // When canLoad() returns false, load is skipped even though beginShow has already run.
        if (canLoad()) {
            nativeAdController.load()
        }
    }

    override fun onNativeAdLoaded(info: AdInfo?) {
        IronLog.CALLBACK.info(toString())
        val adInfo = buildAdInfo(info)
        val nativeAdResult = NativeAdResult()
        // The controller fills the empty holder. Both fields are copied out before runCallback is
        // called, so code run from onAdLoaded sees the new content through the getters.
        nativeAdController.bindNativeAdView(nativeAdResult)
        mAdData = nativeAdResult.adData
        mViewBinder = nativeAdResult.viewBinder
        runCallback { notifyLoaded(adInfo) }
    }

    private fun notifyLoaded(adInfo: LevelPlayAdInfo) {
        mListener?.onAdLoaded(nativeAd, adInfo)
    }

    override fun onNativeAdLoadFailed(error: IronSourceError?) {
        // The error is wrapped on the calling thread before the listener call is handed to
        // runCallback.
        val adError = LevelPlayAdError(error)
        runCallback { notifyLoadFailed(adError) }
    }

    private fun notifyLoadFailed(adError: LevelPlayAdError) {
        mListener?.onAdLoadFailed(nativeAd, adError)
    }

    override fun onNativeAdClicked(info: AdInfo?) {
        val adInfo = buildAdInfo(info)
        runCallback { notifyClicked(adInfo) }
    }

    private fun notifyClicked(adInfo: LevelPlayAdInfo) {
        mListener?.onAdClicked(nativeAd, adInfo)
    }

    private fun createController(): NativeAdController {
        // The placement is resolved from the name current at initialize time. A later
        // setPlacementName changes only the name reported by buildAdInfo, not this request.
        placement = adTools().getPlacement(mPlacementName)
        val adRequest = NativeAdRequest(mAdUnitId, placement)
        // The same request object is registered with the base wrapper and passed to the
        // controller.
        setAdRequest(adRequest)

        return NativeAdController(this, adTools(), adRequest)
    }

    private fun buildAdInfo(info: AdInfo?): LevelPlayAdInfo {
        return LevelPlayAdInfo(mAdUnitId, IronSource.AD_UNIT.NATIVE_AD.toString(), info, mPlacementName)
    }

    val advertiser: String?
        get() = mAdData?.advertiser
    val body: String?
        get() = mAdData?.body
    val callToAction: String?
        get() = mAdData?.callToAction
    val icon: AdCallback.Image?
        get() {
            // Returns null when there is no data or no icon; otherwise the drawable and URI are
            // passed into an AdCallback.Image.
            val icon = mAdData?.icon ?: return null
            return AdCallback.Image(
                icon.getDrawable(),
                icon.getUri()
            )
        }
    val viewBinder: AdapterNativeAdViewBinder?
        get() = mViewBinder
    val title: String?
        get() = mAdData?.title
}
