/*
 * A mutable holder whose fields stay 0 until the loader sets them.
 */
package com.peltetro.media

/**
 * The native ad a load received; it is given the placement and the load's start time before it is
 * rendered.
 */
class NativeAdPayload {
    var placement: Long = 0
    var startTime: Long = 0
}
