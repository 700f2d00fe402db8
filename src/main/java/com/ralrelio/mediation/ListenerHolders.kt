/*
 * Forwarding listeners for demand-only interstitial and rewarded video ads. The SDK is given a
 * holder, and the listener inside it can be set or replaced later without the SDK being told.
 * Every callback passes its instance id and error on unchanged.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ecruosnori.mediationsdk.logger.IronSourceError

/**
 * Hands each demand-only interstitial callback on to the listener it holds; without one the
 * callback is dropped.
 */
class InterstitialListenerHolder(private var listener: ISDemandOnlyInterstitialListener? = null) : ISDemandOnlyInterstitialListener {

    /**
     * A new listener replaces the old one, and callbacks from then on go only to it.
     */
    fun setListener(listener: ISDemandOnlyInterstitialListener) {
        this.listener = listener
    }

    override fun onInterstitialAdReady(instanceId: String) {
        listener?.onInterstitialAdReady(instanceId)
    }

    /**
     * The error reaches the listener as the same object the caller passed.
     */
    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
        listener?.onInterstitialAdLoadFailed(instanceId, error)
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        listener?.onInterstitialAdOpened(instanceId)
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        listener?.onInterstitialAdClosed(instanceId)
    }

    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
        listener?.onInterstitialAdShowFailed(instanceId, error)
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        listener?.onInterstitialAdClicked(instanceId)
    }
}

/**
 * Hands each demand-only rewarded video callback on to the listener it holds; without one the
 * callback is dropped.
 */
class RewardedVideoListenerHolder(private var listener: ISDemandOnlyRewardedVideoListener? = null) : ISDemandOnlyRewardedVideoListener {

    /**
     * As in the interstitial holder, the newest listener gets every later callback.
     */
    fun setListener(listener: ISDemandOnlyRewardedVideoListener) {
        this.listener = listener
    }

    /**
     * A holder made without a listener drops every callback, load results included, until
     * setListener is called.
     */
    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        listener?.onRewardedVideoAdLoadSuccess(instanceId)
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
        listener?.onRewardedVideoAdLoadFailed(instanceId, error)
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        listener?.onRewardedVideoAdOpened(instanceId)
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        listener?.onRewardedVideoAdClosed(instanceId)
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
        listener?.onRewardedVideoAdShowFailed(instanceId, error)
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        listener?.onRewardedVideoAdClicked(instanceId)
    }

    /**
     * The reward callback has no interstitial counterpart, so only this holder forwards it.
     */
    override fun onRewardedVideoAdRewarded(instanceId: String) {
        listener?.onRewardedVideoAdRewarded(instanceId)
    }
}
