/*
 * Models the network instances of an ad unit and how each one is loaded and presented. An
 * AdInstance starts a load on the adapter that its AdInstanceData carries and receives the
 * adapter's outcome as its AdapterAdLoadListener. It posts that outcome to the ad thread and tells
 * its InstanceEventListener, and the rewarded subclass forwards show-time callbacks the same way.
 * Readiness combines a status set at each load step with a separate flag. Presentation uses double
 * dispatch: bindPresenter on each kind calls the matching AdInstancePresenter method, whose
 * defaults do nothing.
 */
package com.ralrelio.mediation

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ecruosnori.environment.ContextProvider
import com.ecruosnori.mediationsdk.adunit.adapter.internal.AdapterAdInterface
import com.ecruosnori.mediationsdk.adunit.adapter.internal.AdapterBannerInterface
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdLoadListener
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdRewardListener
import com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdInterface
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError

typealias AdObject = AdInstance
typealias BaseAdListener = InstanceEventListener

/**
 * What an ad instance is made from: its ad unit, the network instance's name and the network's
 * adapter, which is asked for the ad unit's id.
 */
class AdInstanceData(val adUnitData: AdUnitData, val instanceName: String, val adapter: AdapterAdInterface) {
    /**
     * Built once from the ad unit's id, so every load, bind and destroy of this instance passes
     * this same AdData to the adapter.
     */
    val adData = AdData(adUnitData.adProperties.adUnitId)
}

object AdInstanceState {
    enum class Status { NotLoaded, Loading, Loaded, FailedToLoad, FailedToShow }
}

/**
 * One network instance of an ad unit: it loads through the network's adapter and tells its
 * listener, on the SDK's ad thread, that it is ready or why not. It is ready to show while loaded
 * and not passed over by a show.
 */
abstract class AdInstance(
    private val adTools: AdTools,
    private val instanceData: AdInstanceData,
    private val listener: InstanceEventListener
) : AdapterAdLoadListener {
    val instanceName = instanceData.instanceName
    private val adInfo = AdInfo()

    /**
     * Volatile so that a write made on one thread, such as the ad thread, is seen by isReadyToShow
     * on another.
     */
    @Volatile
    private var status = AdInstanceState.Status.NotLoaded

    @Volatile
    private var readyToShow = false

    /**
     * Sets Loading before calling the adapter, so a posted success that runs later still ends at
     * Loaded. A reload also hides an earlier Loaded at once, even though readyToShow is still true
     * from it.
     */
    fun load() {
        setStatus(AdInstanceState.Status.Loading)
        instanceData.adapter.loadAd(getAdData(), this)
    }

    /**
     * Reached through the adapter because load passes this instance as its load listener. The work
     * is posted, so the listener hears of it on the ad thread rather than the adapter's.
     */
    override fun onAdLoadSuccess() = runOnAdThread {
        setStatus(AdInstanceState.Status.Loaded)
        readyToShow = true
        listener.onInstanceReady(this)
    }

    /**
     * readyToShow is left as it was; the FailedToLoad status alone keeps isReadyToShow false.
     */
    override fun onAdLoadFailed(errorCode: Int, errorMessage: String) = runOnAdThread {
        setStatus(AdInstanceState.Status.FailedToLoad)
        listener.onInstanceError(IronSourceError(errorCode, errorMessage), this)
    }

    open fun prepareShow() {}

    open fun bindPresenter(adInstancePresenter: AdInstancePresenter) {}

    /**
     * Both must hold: after setReadyToShow(false), a Loaded instance is not ready until its next
     * successful load sets the flag again.
     */
    open fun isReadyToShow() = status == AdInstanceState.Status.Loaded && readyToShow

    fun getAdapter(): Any? = instanceData.adapter

    fun getAdUnitData() = instanceData.adUnitData

    fun getAdData() = instanceData.adData

    fun getAdTools() = adTools

    fun getPlacementName(): String = getAdUnitData().adProperties.placement?.placementName ?: ""

    /**
     * For instance "net" and the message "timeout", AdTools receives "net - timeout" and puts the
     * format and mode in front of it.
     */
    fun formatLogMessage(message: String = "") = adTools.buildLogMessage("$instanceName - $message")

    fun runOnAdThread(action: () -> Unit) = ThreadExecutor.post { action() }

    fun setStatus(status: AdInstanceState.Status) {
        this.status = status
    }

    fun setReadyToShow(readyToShow: Boolean) {
        this.readyToShow = readyToShow
    }

    fun getAdInfo(): AdInfo? = adInfo

    fun getDescription() = "$instanceName (${getAdUnitData().getAdFormat()})"
}

/**
 * What a full-screen instance tells its ad unit once shown.
 */
interface FullScreenAdListener : InstanceEventListener {
    fun onInstanceOpened(fullscreenInstance: FullScreenAd)
    fun onInstanceShowSucceeded(fullscreenInstance: FullScreenAd)
    fun onInstanceShowFailed(error: IronSourceError, fullscreenInstance: FullScreenAd)
    fun onInstanceStarted(fullscreenInstance: FullScreenAd)
    fun onInstanceClicked(fullscreenInstance: FullScreenAd)
    fun onInstanceRewarded(fullscreenInstance: FullScreenAd)
    fun onInstanceEnded(fullscreenInstance: FullScreenAd)
    fun onInstanceClosed(fullscreenInstance: FullScreenAd)
}

/**
 * A rewarded video instance: also passes on the network's opened, clicked and rewarded.
 */
class RewardedAdInstance(adTools: AdTools, instanceData: AdInstanceData, private val instanceListener: FullScreenAdListener) :
    FullScreenAd(adTools, instanceData, instanceListener), AdapterAdRewardListener {

    /**
     * Like the load callbacks, each one is posted to the ad thread before the FullScreenAdListener
     * hears of it.
     */
    override fun onAdOpened() = runOnAdThread { instanceListener.onInstanceOpened(this) }

    override fun onAdClicked() = runOnAdThread { instanceListener.onInstanceClicked(this) }

    override fun onAdRewarded() = runOnAdThread { instanceListener.onInstanceRewarded(this) }
}

/**
 * A native instance: binds the loaded ad's assets and view binder into a result.
 */
class NativeAdInstance(adTools: AdTools, instanceData: AdInstanceData, listener: InstanceEventListener) :
    AdInstance(adTools, instanceData, listener) {

    /**
     * Null when the adapter is not a native one; bind then sets both fields to null, and destroy
     * does nothing.
     */
    private fun adapter() = getAdapter() as? AdapterNativeAdInterface

    fun bind(nativeAdBinder: NativeAdResult) {
        nativeAdBinder.adData = adapter()?.getNativeAdData(getAdData())
        nativeAdBinder.viewBinder = adapter()?.getNativeAdViewBinder(getAdData())
    }

    fun destroy() {
        adapter()?.destroyAd(getAdData())
    }

    override fun bindPresenter(adInstancePresenter: AdInstancePresenter) = adInstancePresenter.presentNativeAd(this)
}

/**
 * A banner instance: adds the loaded banner's view, made for the current activity, to a layout,
 * centred at its own size.
 */
class BannerAdInstance(adTools: AdTools, instanceData: AdInstanceData, listener: InstanceEventListener) :
    AdInstance(adTools, instanceData, listener) {

    /**
     * The view comes from the adapter, made for the activity that ContextProvider reports as
     * active now. If the adapter is not a banner adapter or returns no view, an error is logged
     * and nothing is added.
     */
    fun attach(layoutAdder: BannerLayoutAdder) {
        val activity = ContextProvider.getInstance().getCurrentActiveActivity()
        val view = (getAdapter() as? AdapterBannerInterface)?.getBannerView(activity, getAdData())
        if (view == null) {
            IronLog.INTERNAL.error(formatLogMessage("no banner view to attach"))
            return
        }
        val size = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutAdder.addToLayout(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
    }

    override fun bindPresenter(adInstancePresenter: AdInstancePresenter) = adInstancePresenter.attachView(this)
}

/**
 * What presents an instance, by its kind; a kind it does not present is left alone.
 */
interface AdInstancePresenter {
    fun attachView(bannerAdInstance: BannerAdInstance) {}
    fun presentNativeAd(nativeAdInstance: NativeAdInstance) {}
    fun presentFullScreenAd(fullScreenAd: FullScreenAd) {}
}
