package com.peltetro.media

import android.view.View
import com.peltetro.commons.core.configs.AdConfig

/**
 * PollingVisibilityTracker that uses the web visibility throttle.
 */
class WebViewabilityTracker(
    visibilityChecker: VisibilityTracker.VisibilityChecker,
    viewabilityConfig: AdConfig.ViewabilityConfig?,
    requestedMinPercentage: Byte,
    logger: ErrorCallback?
) : PollingVisibilityTracker(visibilityChecker, viewabilityConfig, requestedMinPercentage, logger) {

    /**
     * The web fallback is 1000 ms, ten times the 100 ms polling default; it is used when the
     * config or its web value is null.
     */
    @JvmField
    val webThrottleMillis: Int = 1000

    /**
     * Checks if a view is visible based on various criteria.
     */
    fun interface WebVisibilityChecker : VisibilityTracker.VisibilityChecker {
        /**
         * Checks if a view is considered visible based on its attributes.
         *
         * @param view The target view to check.
         * @return True if considered visible, false otherwise.
         */
        override fun isVisible(view: View?): Boolean
    }

    /**
     * Web views read webVisibilityThrottleMillis instead of the parent's visibilityThrottleMillis.
     */
    override val throttleMillis: Int
        get() = viewabilityConfig?.webVisibilityThrottleMillis ?: webThrottleMillis
}
