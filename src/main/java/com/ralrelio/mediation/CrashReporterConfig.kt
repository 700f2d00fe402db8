/*
 * Reads each crash reporter field from the given JSON on every call and keeps no copy; the loggers
 * and settings sections are only held.
 */
package com.ralrelio.mediation

import org.json.JSONObject

/**
 * The crash reporter's section of the application configuration; a missing text reads as "" and
 * a missing timeout as 0.
 */
class CrashReporterConfig(private val crashReporter: JSONObject) {
    fun getReportUrl(): String = crashReporter.optString("reportUrl")

    fun getKeyword(): String = crashReporter.optString("keyword")

    fun getAppKey(): String = crashReporter.optString("appKey")

    fun getAppVersion(): String = crashReporter.optString("appVersion")

    /**
     * A value that is not a number also reads as 0.
     */
    fun getTimeout(): Int = crashReporter.optInt("timeout")

    fun getExtraInfo(): JSONObject = crashReporter.section("extraInfo")
}

/**
 * The loggers' section of the application configuration, as given.
 */
class LoggersConfig(val loggers: JSONObject)

/**
 * The settings section of the application configuration, as given.
 */
class SettingsConfig(val settings: JSONObject)
