/*
 * Bridges one rewarded video ad unit to a publisher listener. loadAd builds a fresh unit from the
 * shared tools and placement holder, then loads it with this controller as the callback. The unit
 * reports loads, shows, clicks and rewards back here, and each is forwarded to the listener. The
 * listener is held weakly, so events that arrive after it is collected are dropped and the call
 * returns null. loadAd must run before isAdReady or showAd, because both read a lateinit unit.
 */
package com.ralrelio.mediation

import android.app.Activity
import com.ecruosnori.mediationsdk.logger.IronLog
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.Placement
import java.lang.ref.WeakReference

class RewardedVideoAdController(listener: RewardedVideoEventListener, private val adTools: AdTools, private val rewardedVideoAdProperties: RewardedPlacementHolder) : AbstractAdComponent(), RewardedVideoAdEvents, AdUnitCallbacks {
    private val listenerRef = WeakReference(listener)
    /**
     * Replaced on every loadAd call. Reading it before the first load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rewardedVideoAdUnit: RewardedVideoAdUnit

    private fun createAdUnit(tools: AdTools, adProperties: AdProperties): RewardedVideoAdUnit {
        IronLog.INTERNAL.verbose()
        val adUnitData =
            AdUnitData.create(adProperties, ServiceLocator.getServices())
        return RewardedVideoAdUnit(tools, adUnitData, this)
    }
    fun loadAd() {
        rewardedVideoAdUnit = createAdUnit(adTools, rewardedVideoAdProperties)
        rewardedVideoAdUnit.load(this)
    }

    fun isAdReady(): Boolean {
        return rewardedVideoAdUnit.isReady()
    }

    fun showAd(activity: Activity, placement: Placement) {
        // Stored before showing because the click and reward callbacks read the placement with !!,
        // which throws if it was never set.
        rewardedVideoAdProperties.placement = placement
        rewardedVideoAdUnit.show(activity)
    }

    override fun onAdUnitEvent(adUnitCallback: AdUnitCallback): Unit? {
        // The generic unit event is reported to the listener as the ad opening.
        return listenerRef.get()?.onAdOpened(adUnitCallback.getAdInfoValue())
    }

    override fun onAdExpired(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onAdExpired(adUnitCallback.getAdInfoValue())
    }

    override fun onAdClicked(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onAdClicked(rewardedVideoAdProperties.placement!!, adUnitCallback.getAdInfoValue())
    }

    override fun onAdRewarded(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onAdRewarded(
            rewardedVideoAdProperties.placement!!,
            adUnitCallback.getAdInfoValue()
        )
    }

    override fun onAdClosed(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onAdClosed(adUnitCallback.getAdInfoValue())
    }

    override fun onAdStarted(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onRewardedVideoAdStarted()
    }

    override fun onAdShowFailed(adUnitCallback: AdUnitCallback, error: IronSourceError): Unit? {
        return listenerRef.get()?.onAdShowFailed(error, adUnitCallback.getAdInfoValue())
    }

    override fun onAdEnded(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onRewardedVideoAdEnded()
    }

    override fun onAdLoaded(adUnitCallback: AdUnitCallback): Unit? {
        return listenerRef.get()?.onAdReady(adUnitCallback.getAdInfoValue())
    }

    override fun onAdLoadFailed(adUnitCallback: AdUnitCallback, error: IronSourceError): Unit? {
        return listenerRef.get()?.onAdLoadFailed(error)
    }
}
