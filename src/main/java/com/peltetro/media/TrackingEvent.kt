package com.peltetro.media

/**
 * An event a tracker reports (e.g. an impression or a click), by name.
 */
class TrackingEvent(val name: String)
