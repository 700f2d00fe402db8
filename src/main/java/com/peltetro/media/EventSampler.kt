package com.peltetro.media

/**
 * A sampling roll in [0, 1) with the config whose samplingFactor it is compared to.
 */
open class EventSampler(val config: TelemetryConfig, val roll: Double)
