/*
 * Defines the download request contract and a downloader that copies a URL's bytes into a file.
 * Every download call ends in start, which does the work on a new thread. downloadWithTimeouts and
 * downloadWithHandler open the connection with the given timeouts, while download goes through
 * UrlStreamOpener. The listener is set separately and is read only when the outcome is reported.
 */
package com.ralrelio.mediation

import android.os.Handler
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL
import kotlin.concurrent.thread

typealias DownloadTarget = File
typealias UrlSource = String
typealias DownloadListener = DownloadRequest<DownloadTarget>

interface DownloadRequest<T> {
    fun getDestinationPath(): String
    fun getDownloadManager(): FileDownloader
    fun getFileUrl(): UrlSource
    fun getOnFinish(): (Result<T>) -> Unit
    fun getTargetFile(): T
    fun onDownloadSuccess(file: T)
    fun onDownloadFailed(file: T?, error: ErrorInfo)
    fun setTargetFile(file: T)
}

class ErrorInfo(private val message: String) {
    fun getMessage(): String = message
}

fun interface StreamOpener {
    @Throws(IOException::class)
    fun openStream(url: String): InputStream
}

fun interface DataSource<T> {
    fun get(): T
}

/**
 * Downloads a URL into a file on a thread of its own, then tells the listener: success with the
 * file, or failure with the reason. The outcome is posted to the handler when one is given.
 */
class HttpFileDownloader : FileDownloader {
    /**
     * Volatile, so a listener set on one thread is seen by the download thread.
     */
    @Volatile
    private var listener: DownloadListener? = null

    override fun setListener(listener: DownloadListener) {
        this.listener = listener
    }

    override fun download(file: DownloadTarget, url: String) {
        start(file, url, UrlStreamOpener, null)
    }

    override fun downloadWithTimeouts(file: DownloadTarget, url: String, connectionTimeout: Int, readTimeout: Int) {
        downloadWithHandler(file, url, connectionTimeout, readTimeout, null)
    }

    override fun downloadWithHandler(file: DownloadTarget, url: String, connectionTimeout: Int, readTimeout: Int, handler: Handler?) {
        start(file, url, StreamOpener {
            URL(it).openConnection().apply {
                // Timeouts are in milliseconds, and URLConnection takes 0 as no timeout.
                this.connectTimeout = connectionTimeout
                this.readTimeout = readTimeout
            }.getInputStream()
        }, handler)
    }

    private fun start(file: DownloadTarget, url: String, opener: StreamOpener, handler: Handler?) {
        thread(name = "FileDownloader") {
            val error = try {
                file.absoluteFile.parentFile?.mkdirs()
                // The file is overwritten, and use closes both streams even when the copy throws.
                opener.openStream(url).use { input -> file.outputStream().use { input.copyTo(it) } }
                null
            } catch (e: IOException) {
                ErrorInfo(e.toString())
            }
            val report = Runnable {
                // The listener is read when the outcome is reported, so one set after the download
                // began still hears it; with none set, the outcome is dropped.
                val listener = listener ?: return@Runnable
                if (error == null) listener.onDownloadSuccess(file) else listener.onDownloadFailed(file, error)
            }
            // Without a handler, the listener is called on the download thread.
            if (handler != null) handler.post(report) else report.run()
        }
    }
}
