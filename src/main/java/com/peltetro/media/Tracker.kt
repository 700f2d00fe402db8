package com.peltetro.media

/**
 * A tracking URL fired for one event type, with optional request headers. The URL may hold macros
 * that MacroResolver fills in.
 */
class Tracker(
    val url: String,
    val eventType: String,
    val headers: Map<String, String>? = null
)
