/*
 * Checks that MediaAsset.dispatchEvent requests only the trackers registered for the dispatched
 * event type. It substitutes macro values into each URL, sends each tracker's headers, and hands
 * every response, successful or failed, to the callback. A loopback HttpServer records each
 * request as "URI X-Ad-header" and answers "ok", with 404 for /gone. fire waits on a latch that
 * needs one callback per tracker the test expects to be requested.
 */
package com.peltetro.media

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaAssetTest {

    /**
     * Synchronized because the server's handler threads append to it while the test thread reads
     * it.
     */
    private val requests = Collections.synchronizedList(ArrayList<String>())
    /**
     * Port 0 lets the system pick a free port, and base reads it back, so each test instance talks
     * to its own server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add("${exchange.requestURI} ${exchange.requestHeaders.getFirst("X-Ad")}")
            val status = if (exchange.requestURI.path == "/gone") 404 else 200
            val body = "ok".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stopServer() {
        // Stops with no delay so every test's server releases its port before the next test
        // creates another.
        server.stop(0)
    }

    private fun fire(asset: MediaAsset, eventType: String, macros: Map<String, String>, count: Int): List<NetworkResponse> {
        val responses = Collections.synchronizedList(ArrayList<NetworkResponse>())
        // count must match the number of trackers that fire; if fewer callbacks arrive, await
        // times out after 10 seconds and the assertion fails.
        val done = CountDownLatch(count)
        asset.dispatchEvent(eventType, macros, { _, response -> responses.add(response); done.countDown() }, null)
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return responses
    }

    @Test
    fun assetFiresTheTrackersOfTheEventWithMacrosResolved() {
        val asset = MediaAsset(trackers = listOf(
            Tracker("$base/click?ts=[TS]&c=[CITY]", "click", mapOf("X-Ad" to "a1")),
            Tracker("$base/impression", "impression")
        ))

        val responses = fire(asset, "click", mapOf("[TS]" to "123", "[CITY]" to "New York"), 1)

        // Only the click tracker is requested, so the event type filters trackers. "New York"
        // arrives as New+York, so macro values are URL-encoded before substitution. The trailing
        // a1 is the tracker's X-Ad header.
        assertEquals(listOf("/click?ts=123&c=New+York a1"), requests)
        assertEquals(200, responses[0].statusCode)
        assertEquals("ok", responses[0].getBody())
    }

    @Test
    fun failedTrackerRequestsReachTheCallbackWithAnError() {
        // /gone answers 404, while loopback port 1 is expected to give no HTTP status at all,
        // which the test expects to surface as error code 0.
        val asset = MediaAsset(trackers = listOf(Tracker("$base/gone", "click"), Tracker("http://127.0.0.1:1/x", "click")))

        // The two callbacks come from independent requests in either order, so the codes are
        // sorted before comparing.
        val errors = fire(asset, "click", emptyMap(), 2).map { it.error!!.code }.sorted()

        assertEquals(listOf(0, 404), errors)
    }
}
