package com.ralrelio.mediation

import android.util.Log

/**
 * The SDK's log of caught exceptions, under the tag "Logger": log as a warning, logException and
 * trackException as errors.
 */
class Logger private constructor() {
    fun log(t: Throwable) {
        Log.w(TAG, t)
    }

    fun logException(t: Throwable) {
        Log.e(TAG, "exception", t)
    }

    fun trackException(t: Throwable) {
        Log.e(TAG, "tracked exception", t)
    }

    companion object {
        private const val TAG = "Logger"
        private val instance = Logger()

        @JvmStatic
        fun get(): Logger = instance

        @JvmStatic
        fun getInstance(): Logger = instance
    }
}
