/*
 * Maps priorities to java.lang.Thread priority values; HIGHEST is 10.
 */
package com.peltetro.media

/**
 * Priority of a request, given as the priority of the thread that sends it.
 */
enum class RequestPriority(val threadPriority: Int) {
    HIGHEST(Thread.MAX_PRIORITY)
}
