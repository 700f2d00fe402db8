/*
 * A single shared Logger, reached by get or getInstance, writes caught exceptions to the Android
 * log and, after init with a URL, posts them as crash reports. init builds the fixed part of the
 * report body once. Each report copies that part, adds the stack trace and sends it through
 * ThreadExecutor.
 */
package com.ralrelio.mediation

import android.util.Log
import com.ecruosnori.environment.ContextProvider
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

typealias ErrorReporter = Logger

/**
 * The SDK's log of caught exceptions, under the tag "Logger": log as a warning, logException and
 * trackException as errors. Once init gave it a report URL, report also posts the exception there
 * as JSON (with the reporter's keyword, app, session and extra info), in the background.
 */
class Logger private constructor() {
    @Volatile
    private var reporting: Reporting? = null

    fun log(t: Throwable) {
        Log.w(TAG, t)
    }

    fun logException(t: Throwable) {
        Log.e(TAG, "exception", t)
    }

    fun trackException(t: Throwable) {
        Log.e(TAG, "tracked exception", t)
    }

    fun init(
        contextProvider: ContextProvider, reportUrl: String, keyword: String, appKey: String, appVersion: String,
        sessionId: String, timeout: Int, extraInfo: JSONObject
    ) {
        val report = JSONObject().put("keyword", keyword).put("appKey", appKey).put("appVersion", appVersion)
            .put("sessionId", sessionId).put("extraInfo", extraInfo)
        // An empty URL turns reporting off, and each init replaces what an earlier one set.
        reporting = if (reportUrl.isEmpty()) null else Reporting(reportUrl, timeout, report)
    }

    fun report(t: Throwable) {
        logException(t)
        // Reading the field once keeps this report on one Reporting even if init runs meanwhile.
        val reporting = reporting ?: return
        // Parsing the template's text gives a copy, so the stack trace is never added to the
        // shared template.
        val body = JSONObject(reporting.report.toString()).put("stackTrace", Log.getStackTraceString(t)).toString()
        ThreadExecutor.execute {
            try {
                val connection = URL(reporting.url).openConnection() as HttpURLConnection
                connection.connectTimeout = reporting.timeout
                connection.readTimeout = reporting.timeout
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                // Reading responseCode waits for the server's answer.
                Log.i(TAG, "crash report sent: ${connection.responseCode}")
                connection.disconnect()
            } catch (e: Exception) {
                // A failed send is only logged; the caller never sees it.
                log(e)
            }
        }
    }

    private class Reporting(val url: String, val timeout: Int, val report: JSONObject)

    companion object {
        private const val TAG = "Logger"
        private val instance = Logger()

        @JvmStatic
        fun get(): Logger = instance

        @JvmStatic
        fun getInstance(): Logger = instance
    }
}
