package com.peltetro.media

/**
 * Sampler for general events: only the events named in samplingEvents are subject to sampling.
 */
class GeneralEventSampler(
    config: TelemetryConfig,
    roll: Double,
    val samplingEvents: List<String>
) : EventSampler(config, roll)
