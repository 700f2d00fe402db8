/*
 * Sends numbered events through EventSettings, adding an error code and a reason when they are
 * given. A test suite list read from the general properties is attached only to events that carry
 * an error code.
 */
package com.ralrelio.mediation

import org.json.JSONArray

/** Logs events with optional error details. */
object EventLogger {
    private fun getTestSuiteList(): JSONArray? {
        val testSuiteItemData = EventSettings.getGeneralProperties()

        // Returns null when the key is absent, so the caller skips the field.
        return if (testSuiteItemData.containsKey("is_test_suite")) {
            JSONArray(testSuiteItemData["is_test_suite"])
        } else {
            null
        }
    }

    private fun logEvent(
        eventType: Int,
        errorCode: Int?,
        errorReason: String?,
    ) {
        val eventData = EventSettings.createEventData(false)

        if (errorCode != null) {
            eventData.put("errorCode", errorCode)
            getTestSuiteList()?.let { testSuite -> eventData.put("is_test_suite", testSuite) }
        }

        if (errorReason != null) {
            eventData.put("reason", errorReason)
        }

        EventSettings.logEvent(eventType, eventData)
    }

    fun logErrorCode(errorCode: Int) {
        logEvent(72, errorCode, null)
    }

    fun logErrorReason(errorReason: String) {
        // Passes a fixed error code, so reason events also carry the test suite list.
        logEvent(74, 1724, errorReason)
    }

    fun logSessionStart() {
        logEvent(70, null, null)
    }

    fun logSessionEnd() {
        logEvent(71, null, null)
    }

    fun logSessionPause() {
        logEvent(73, null, null)
    }
}
