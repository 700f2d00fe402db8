/*
 * Groups constants for a test suite JavaScript bridge; all are private, so only code inside this
 * object can read them.
 */
package com.ralrelio.mediation

/**
 * Constants for the test suite integration.
 */
object TestSuiteConfig {
    private const val JS_BRIDGE_NAME = "TestSuiteBridge"

    private const val WEBVIEW_JS_MODULE_NAME = "TestSuiteJs"

    private const val JS_ON_DATA_READY_CALLBACK = "onDataReady"

    private const val JS_ON_CALLBACK_RECEIVED_CALLBACK = "onCallbackReceived"

    /** Prefix for JavaScript evaluation calls */
    private const val JAVASCRIPT_PREFIX = "javascript:"

    /**
     * The two timeouts and the polling delay are milliseconds, held as Long.
     */
    private const val CALLBACK_WAIT_TIMEOUT_MS = 5000L

    private const val CALLBACK_MIN_WAIT_TIMEOUT_MS = 2000L

    private const val POLLING_DELAY_MS = 500L
}
