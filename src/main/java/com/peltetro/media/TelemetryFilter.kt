/*
 * Decides whether a telemetry event may be tracked and how sampling applies to it. The constructor
 * draws one Math.random value and passes it to both the general and media samplers. shouldTrack
 * gates events by config switches, and evaluateSampling compares each sampler's roll with the
 * configured sampling factor.
 */
package com.peltetro.media

class TelemetryFilter constructor(val config: TelemetryConfig, samplingEvents: List<String>) {
    val generalEventSampler: GeneralEventSampler
    val mediaEventSampler: EventSampler

    init {
        val random = Math.random()
        generalEventSampler = GeneralEventSampler(config, random, samplingEvents)
        mediaEventSampler = EventSampler(config, random)
    }

    fun shouldTrack(
        telemetryEventType: CreativeType,
        keyValueMap: Map<String, Any>,
        eventType: String
    ): Boolean {
        // When telemetry is disabled, every event is rejected whatever its type.
        if (config.enabled) {
            return when (telemetryEventType) {
                CreativeType.GENERAL -> {
                    // An allowlist entry lets a general event through even when general events are
                    // turned off.
                    if (config.generalEventsDisabled && !config.allowedGeneralEvents.contains(eventType)) {
                        return false
                    }
                    // Example: AssetDownloaded with assetType gif and gifEnabled false returns
                    // false; any other assetType value, or a missing one, passes.
                    if (keyValueMap.isNotEmpty() && eventType == "AssetDownloaded") {
                        if (keyValueMap.containsKey("assetType")) {
                            if ("image" == keyValueMap["assetType"] && !config.imageEnabled) {
                                return false
                            }
                            if ("gif" == keyValueMap["assetType"] && !config.gifEnabled) {
                                return false
                            }
                            if ("video" == keyValueMap["assetType"] && !config.videoEnabled) {
                                return false
                            }
                        }
                    }
                    true
                }
                CreativeType.MEDIA -> true
            }
        } else {
            return false
        }
    }

    fun evaluateSampling(telemetryEventType: CreativeType, eventType: String): Int {
        // 0: event is sampled
        // 1: event is not subject to sampling
        // 2: event is not sampled
        return when (telemetryEventType) {
            CreativeType.GENERAL -> {
                // Events not listed for sampling return 1 without consulting the roll.
                when (eventType in generalEventSampler.samplingEvents) {
                    false -> 1
                    true -> when {
                        // Example: roll 0.3 with samplingFactor 0.5 gives 2, while roll 0.7 gives
                        // 0.
                        generalEventSampler.roll < generalEventSampler.config.samplingFactor -> 2
                        else -> 0
                    }
                }
            }

            CreativeType.MEDIA -> {
                when {
                    mediaEventSampler.roll < mediaEventSampler.config.samplingFactor -> 2
                    else -> 0
                }
            }
        }
    }
}
