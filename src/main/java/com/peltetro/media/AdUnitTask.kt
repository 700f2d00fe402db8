package com.peltetro.media

import com.peltetro.ads.InMobiAdRequestStatus
import java.lang.ref.WeakReference

/**
 * CallbackTask that resolves and acts on the AdController's last error upon completion.
 */
class AdUnitTask(adUnit: AdController) : CallbackTask(adUnit, 6) {
    // Weak reference to the ad unit.
    @JvmField
    val adUnitRef = WeakReference(adUnit)

    /**
     * A result is published only when the ad unit is still reachable; when it has no render
     * callback, nothing is published.
     */
    override fun execute() {
        val adUnit = adUnitRef.get()
        if (null == adUnit) {
            // onResult also returns early when the reference is already cleared, so this code
            // reaches no listener.
            publishResult(13.toShort())
            return
        }

        // Without a render callback there is nobody to report to, so no result is published.
        val rendererListener = adUnit.renderCallback
            ?: // nothing to process error
            return

        // Compute the final error code from the AdController.
        val errorCode = adUnit.resolveError(rendererListener)

        // Return the final error code
        publishResult(errorCode)
    }

    override fun onResult(result: Any?) {
        val errorCode = (result as Number).toShort()

        val adUnit = adUnitRef.get() ?: return

        // Zero is success; every other code is handed to reportError.
        if (errorCode == 0.toShort()) {
            // Only act while the ad unit is still in the loading state.
            if (2 == adUnit.getState().toInt()) {
                // Moving the state from 2 to 4 before rendering means a second success result
                // skips this block.
                adUnit.setState(4)

                // Get data
                val payload = adUnit.payload
                val placement = adUnit.placement
                val rendererListener = adUnit.renderCallback

                // Placement and start time are copied onto the payload before startRendering, and
                // the listener is notified only after finishLoading.
                if (payload is NativeAdPayload) {
                    payload.placement = placement
                    payload.startTime = adUnit.startTime
                    adUnit.startRendering()
                    adUnit.finishLoading()

                    if (null != rendererListener) {
                        adUnit.notifyAdLoaded(rendererListener)
                    }
                } else if (null != rendererListener) {
                    // Payload is not a native payload: report an internal error.
                    rendererListener.onAdRequestFailed(
                        adUnit,
                        InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR)
                    )
                }
            }
        } else {
            // Let AdController handle the error state
            adUnit.reportError(
                WeakReference(adUnit.renderCallback),
                errorCode,
                InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR)
            )
        }
    }

    /**
     * Cancellation reports LOW_MEMORY, but only if both the ad unit and its callback are still
     * present.
     */
    override fun onCancelled() {
        super.onCancelled()
        val adUnit = adUnitRef.get() ?: return
        val rendererListener = adUnit.renderCallback ?: return
        rendererListener.onAdRequestFailed(
            adUnit,
            InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.LOW_MEMORY)
        )
    }
}
