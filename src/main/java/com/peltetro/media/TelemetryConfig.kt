package com.peltetro.media

/**
 * Telemetry settings read by TelemetryFilter. samplingFactor is the share of sampled events that are
 * dropped: a roll below it means "not sampled".
 */
class TelemetryConfig(
    var enabled: Boolean = true,
    var generalEventsDisabled: Boolean = false,
    var allowedGeneralEvents: Collection<String> = emptyList(),
    var imageEnabled: Boolean = true,
    var gifEnabled: Boolean = true,
    var videoEnabled: Boolean = true,
    var samplingFactor: Double = 0.0
)
