package com.ralrelio.mediation

import android.os.Handler
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
    private val target = File(Files.createTempDirectory("controller").toFile(), "web/mobileController.html")
    private val results = LinkedBlockingQueue<Result<DownloadTarget>>()

    @After
    fun stopServer() = server.stop(0)

    /** Starts the download as its caller does and waits for the outcome. */
    private fun download(url: String, start: (FileDownloader, DownloadRequest<DownloadTarget>) -> Unit = { d, r -> d.download(r.getTargetFile(), r.getFileUrl()) }): Result<DownloadTarget> {
        val downloader = HttpFileDownloader()
        val request = MobileControllerDownloader(url, target.path, downloader) { results.add(it) }
        downloader.setListener(request)
        start(downloader, request)
        return results.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun theControllerIsDownloadedIntoTheTargetFile() {
        val result = download("$base/mobileController.html")

        assertEquals(target, result.getOrThrow())
        assertEquals("<html>controller</html>", target.readText())
    }

    @Test
    fun failuresReportWhy() {
        assertEquals(
            "Unable to download mobileController.html: java.io.FileNotFoundException: $base/missing.html",
            download("$base/missing.html").exceptionOrNull()!!.message
        )
        assertTrue(download("not a url").exceptionOrNull()!!.message!!.contains("MalformedURLException"))
        server.stop(0)
        val refused = download("$base/mobileController.html") { d, r -> d.downloadWithTimeouts(r.getTargetFile(), r.getFileUrl(), 1000, 1000) }
        assertTrue(refused.exceptionOrNull()!!.message!!.contains("ConnectException"))
    }

    @Test
    fun anOutcomeIsPostedToTheGivenHandler() {
        val downloader = HttpFileDownloader()
        val request = MobileControllerDownloader("$base/mobileController.html", target.path, downloader) { results.add(it) }
        downloader.setListener(request)
        downloader.downloadWithHandler(request.getTargetFile(), request.getFileUrl(), 1000, 1000, Handler(Looper.getMainLooper()))

        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) break
            Thread.sleep(10)
        }
        assertTrue(results.poll()!!.isSuccess)
        assertEquals("""{"ok":1}""", JsonResponseSource { """{"ok":1}""" }.get().toString())
        assertThrows(JSONException::class.java) { JsonResponseSource { "oops" }.get() }
    }
}
