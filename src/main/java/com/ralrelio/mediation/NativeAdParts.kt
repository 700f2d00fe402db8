/*
 * Defines the contracts for native ads. The publisher's listener gets load, load-failure and click
 * events, each with the ad it concerns. The controller-side callback receives the same events,
 * plus an impression that has a no-op default. The unit-level listener carries failures, clicks,
 * impressions and closes, each tagged with the AdUnitCallback it came from. AdCallback only nests
 * Image, which may hold a drawable, a URI, either or neither.
 */
package com.ralrelio.mediation

import android.graphics.drawable.Drawable
import android.net.Uri
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

/**
 * The publisher's native ad, handed back with each of its events.
 */
interface NativeAd

/**
 * The publisher's native ad events.
 */
interface NativeAdListener {
    fun onAdLoaded(nativeAd: NativeAd, adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(nativeAd: NativeAd, error: LevelPlayAdError)
    fun onAdClicked(nativeAd: NativeAd, adInfo: LevelPlayAdInfo)
}

/**
 * A native ad's events as its controller reports them; an impression is dropped unless the
 * callback takes it.
 */
interface NativeAdCallback {
    fun onNativeAdLoaded(info: AdInfo?)
    fun onNativeAdLoadFailed(error: IronSourceError?)
    fun onNativeAdClicked(info: AdInfo?)
    fun onNativeAdImpression(info: AdInfo?) {}
}

/**
 * How a native controller hands on its unit's events.
 */
interface NativeAdUnitListener {
    fun notifyLoadFailed(adUnitCallback: AdUnitCallback, error: IronSourceError?)
    fun handleClick(adUnitCallback: AdUnitCallback)
    fun handleImpression(adUnitCallback: AdUnitCallback)
    fun handleClosed(adUnitCallback: AdUnitCallback)
    fun onAdImpression(adUnitCallback: AdUnitCallback)
}

interface AdCallback {
    /** An image of an ad: a drawable, or where to get it. */
    class Image(val drawable: Drawable?, val uri: Uri?)
}
