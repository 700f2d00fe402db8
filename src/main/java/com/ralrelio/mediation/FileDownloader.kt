/*
 * Contract for downloading a URL into a target, with variants that add connection and read
 * timeouts and an optional Handler, and a separately set listener.
 */
package com.ralrelio.mediation

import android.os.Handler

interface FileDownloader {
    fun setListener(listener: DownloadListener)
    fun download(file: DownloadTarget, url: String)
    fun downloadWithTimeouts(file: DownloadTarget, url: String, connectionTimeout: Int, readTimeout: Int)
    fun downloadWithHandler(file: DownloadTarget, url: String, connectionTimeout: Int, readTimeout: Int, handler: Handler?)
}
