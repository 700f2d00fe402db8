/*
 * Tests MobileControllerDownloader with HttpFileDownloader against a loopback server that serves
 * only /mobileController.html. download wires the pair, starts the transfer through one of the
 * downloader's three entry points, then pumps with runUntil until the request's callback queues a
 * Result. Success yields the target file holding the served page. Each failure carries a message
 * naming the underlying exception. JsonResponseSource parsing is checked as well.
 */
package com.ralrelio.mediation

import android.os.Handler
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControllerDownloadTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/mobileController.html") { exchange ->
            val body = "<html>controller</html>".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    /**
     * The web subdirectory does not exist in the fresh temp directory, so a successful download
     * shows the downloader creates missing parent directories.
     */
    private val target = File(Files.createTempDirectory("controller").toFile(), "web/mobileController.html")
    /**
     * Shared by all download calls in a test, and each call polls off exactly one outcome.
     */
    private val results = LinkedBlockingQueue<Result<DownloadTarget>>()

    @After
    fun stopServer() = server.stop(0)

    /** Starts the download as its caller does and waits for the outcome. */
    private fun download(url: String, start: (FileDownloader, DownloadRequest<DownloadTarget>) -> Unit = { d, r -> d.download(r.getTargetFile(), r.getFileUrl()) }): Result<DownloadTarget> {
        val downloader = HttpFileDownloader()
        val request = MobileControllerDownloader(url, target.path, downloader) { results.add(it) }
        // The request is registered as the listener before the transfer starts, so the outcome
        // reaches its callback.
        downloader.setListener(request)
        start(downloader, request)
        // Waits up to 10 seconds. If no result arrives, poll returns null and the !! fails the
        // test.
        runUntil(10000) { results.isNotEmpty() }
        return results.poll()!!
    }

    @Test
    fun theControllerIsDownloadedIntoTheTargetFile() {
        val result = download("$base/mobileController.html")

        assertEquals(target, result.getOrThrow())
        assertEquals("<html>controller</html>", target.readText())
    }

    @Test
    fun failuresReportWhy() {
        // A 404 surfaces as java.io.FileNotFoundException naming the URL, wrapped in a message
        // that names the file.
        assertEquals(
            "Unable to download mobileController.html: java.io.FileNotFoundException: $base/missing.html",
            download("$base/missing.html").exceptionOrNull()!!.message
        )
        // A string that is not a URL fails before any connection, with MalformedURLException in
        // the message.
        assertTrue(download("not a url").exceptionOrNull()!!.message!!.contains("MalformedURLException"))
        server.stop(0)
        // With the server stopped, the connection is refused. The 1000 ms timeouts keep the
        // attempt short.
        val refused = download("$base/mobileController.html") { d, r -> d.downloadWithTimeouts(r.getTargetFile(), r.getFileUrl(), 1000, 1000) }
        assertTrue(refused.exceptionOrNull()!!.message!!.contains("ConnectException"))
    }

    @Test
    fun anOutcomeIsPostedToTheGivenHandler() {
        // The same download succeeds when its outcome is delivered through a main-looper Handler,
        // which runUntil's pumping lets run.
        val posted = download("$base/mobileController.html") { d, r -> d.downloadWithHandler(r.getTargetFile(), r.getFileUrl(), 1000, 1000, Handler(Looper.getMainLooper())) }
        assertTrue(posted.isSuccess)
        assertEquals("""{"ok":1}""", JsonResponseSource { """{"ok":1}""" }.get().toString())
        // get parses the supplied text as a JSON object, so text that is not JSON throws
        // JSONException.
        assertThrows(JSONException::class.java) { JsonResponseSource { "oops" }.get() }
    }
}
