/*
 * Presents a native ad by binding it to the NativeAdResult given at construction.
 */
package com.ralrelio.mediation

internal class NativeAdBinderPresenter(
    private val nativeAdBinder: NativeAdResult
) : AdInstancePresenter {
    override fun presentNativeAd(nativeAdInstance: NativeAdInstance) {
        nativeAdInstance.bind(nativeAdBinder)
    }
}
