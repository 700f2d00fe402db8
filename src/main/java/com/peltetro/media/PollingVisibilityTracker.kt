package com.peltetro.media

import com.peltetro.commons.core.configs.AdConfig

/**
 * Extension of VisibilityTracker that uses a polling approach to check visibility at regular
 * intervals.
 *
 * @param visibilityChecker The visibility checker to query view visibility.
 * @param viewabilityConfig The configuration for viewability tracking.
 * @param requestedMinPercentage Passed on to VisibilityTracker.
 * @param logger Optional logger.
 */
open class PollingVisibilityTracker(
    visibilityChecker: VisibilityTracker.VisibilityChecker,
    @JvmField var viewabilityConfig: AdConfig.ViewabilityConfig?,
    requestedMinPercentage: Byte,
    @JvmField val logger: ErrorCallback?
) : VisibilityTracker(visibilityChecker, requestedMinPercentage, logger) {

    /**
     * Used when viewabilityConfig is null or its throttle value is null.
     */
    @JvmField
    val defaultThrottleMillis: Int = 100

    /**
     * Each finished check starts another one, which is what makes this tracker poll.
     */
    override fun onPostVisibilityCheck() {
        "onPostVisibilityCheck".also { logger?.log("PollingVisibilityTracker", it) }
        checkVisibility()
    }

    /**
     * The configured value wins; 100 is only the fallback.
     */
    override val throttleMillis: Int
        get() = viewabilityConfig?.visibilityThrottleMillis ?: defaultThrottleMillis

}
