/*
 * Mutable holder for a time in milliseconds, starting at 0.
 */
package com.peltetro.media

class Timestamp {

    var timeMillis: Long = 0L
}
