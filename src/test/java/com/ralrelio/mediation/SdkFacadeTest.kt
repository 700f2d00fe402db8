/*
 * Robolectric tests for SdkFacade: which thread runs each kind of posted task, that it keeps SDK
 * state such as the init status and session attributes, and that crash reports reach a configured
 * URL. The file also defines runUntil, which every test here and in the other test files uses to
 * wait for work on the main looper and the SDK's threads.
 */
package com.ralrelio.mediation

import android.os.Looper
import com.ecruosnori.environment.ContextProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Lets the main thread and the SDK's threads run, with the clock moving, until the condition
 * holds or the time is up.
 */
internal fun runUntil(timeoutMillis: Long = 5000, condition: () -> Boolean = { false }) {
    // Wall-clock deadline, because the SDK's own threads run in real time, not on Robolectric's
    // clock.
    val end = System.currentTimeMillis() + timeoutMillis
    // The condition is checked first, so one that already holds returns at once; with the default
    // condition this is a plain wait of timeoutMillis. Running out of time does not fail the test;
    // the caller's assertions do.
    while (!condition() && System.currentTimeMillis() < end) {
        // Moves the main looper's clock 10 ms ahead and runs the tasks due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // Gives the SDK's threads real time to work between steps.
        Thread.sleep(5)
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkFacadeTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Records its name together with the name of the thread that ran it.
     */
    private fun task(name: String, ran: MutableCollection<String>) = object : SafeRunnable() {
        override fun safeRun() {
            ran.add("$name ${Thread.currentThread().name}")
        }
    }

    @Test
    fun theFacadeRunsTasksOnTheSdkThreadsAndKeepsTheSdkState() {
        val ran = LinkedBlockingQueue<String>()
        val facade = SdkFacade()
        val cancelled = task("cancelled", ran)
        // Posted with a 50 ms delay and cancelled at once; its name turning up in ran would break
        // the set comparison below.
        facade.postDelayed(cancelled, 50)
        facade.cancel(cancelled)
        facade.post(task("post", ran))
        // The thrown exception must not reach the test; the checks below expect the other tasks to
        // run regardless.
        facade.postOnUiThreadSafe { throw IllegalStateException("caught") }
        facade.postOnUiThread { ran.add("ui ${Thread.currentThread().name}") }
        facade.postBackground { ran.add("background ${Thread.currentThread().name}") }
        runUntil { ran.size >= 3 }
        // The extra 100 ms lets a stray task, such as the cancelled one, arrive before the set is
        // compared.
        runUntil(100)

        // Posts run on "InitThread", UI tasks on the main looper's thread and background tasks on
        // "MediationBackground".
        assertEquals(setOf("post InitThread", "ui ${Looper.getMainLooper().thread.name}", "background MediationBackground"), ran.toSet())
        // Two separate facades report the same device id.
        assertEquals(facade.getDeviceUniqueId(context), SdkFacade().getDeviceUniqueId(context))
        assertEquals("key-1", facade.initialize(context, "key-1")?.appKey)
        // An empty app key gives no init result.
        assertNull(facade.initialize(context, ""))
        facade.setInitStatus(InitState.INITIATED)
        assertEquals(InitState.INITIATED, InitStateHolder.getState())
        facade.setSessionAttribute("level", "7")
        // An empty value does not replace the "7" stored before it.
        facade.setSessionAttribute("level", "")
        assertEquals("7", EventSettings.getGeneralProperties()["level"])
    }

    @Test
    fun crashReportsGoToTheReporterUrlOnceReportingIsSetUp() {
        val received = LinkedBlockingQueue<JSONObject>()
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/report") { exchange ->
            received.add(JSONObject(exchange.requestBody.readBytes().decodeToString()))
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            val reporter = JSONObject().put("reportUrl", "http://127.0.0.1:${server.address.port}/report").put("keyword", "kw").put("appKey", "key-1")
            SdkFacade().initReporting(ContextProvider.getInstance(), CrashReporterConfig(reporter))
            ErrorReporter.getInstance().report(RuntimeException("boom"))

            // Waits up to 5 s; the !! turns a missing report into a failure.
            val report = received.poll(5, TimeUnit.SECONDS)!!
            assertEquals(listOf("kw", "key-1"), listOf(report.getString("keyword"), report.getString("appKey")))
            // The stack trace is sent as text that begins with the exception's class and message.
            assertTrue(report.getString("stackTrace").startsWith("java.lang.RuntimeException: boom"))

            // With reporting set up again from an empty config, nothing must be sent; the test
            // waits 500 ms for a request that should not come.
            SdkFacade().initReporting(ContextProvider.getInstance(), CrashReporterConfig(JSONObject()))
            ErrorReporter.getInstance().report(RuntimeException("not sent"))
            assertNull(received.poll(500, TimeUnit.MILLISECONDS))
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0)
        }
    }
}
