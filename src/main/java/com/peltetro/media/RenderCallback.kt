/*
 * The two possible outcomes of a load: onAdLoaded with the controller, or onAdRequestFailed with
 * the controller and the request status.
 */
package com.peltetro.media

import com.peltetro.ads.InMobiAdRequestStatus

/**
 * Listener of an AdController's load: told once the ad is loaded, or why the request failed.
 */
interface RenderCallback {
    fun onAdLoaded(adController: AdController)

    fun onAdRequestFailed(adController: AdController, status: InMobiAdRequestStatus)
}
