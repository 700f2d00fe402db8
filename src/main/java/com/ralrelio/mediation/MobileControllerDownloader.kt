/*
 * Describes one download of mobileController.html to a fixed destination and turns the
 * downloader's success or failure callbacks into a Result passed to onFinish. The target file
 * starts at the destination path, and setTargetFile may replace it.
 */
package com.ralrelio.mediation

/**
 * Handles download of mobileController.html.
 */
class MobileControllerDownloader(
    private val fileUrl: UrlSource,
    private val destinationPath: String,
    private val downloadManager: FileDownloader,
    private val onFinish: (Result<DownloadTarget>) -> Unit,
) : DownloadRequest<DownloadTarget> {

    private var downloadedFile: DownloadTarget = DownloadTarget(getDestinationPath())

    override fun getDestinationPath(): String {
        return destinationPath
    }

    override fun getDownloadManager(): FileDownloader {
        return downloadManager
    }

    override fun getFileUrl(): UrlSource {
        return fileUrl
    }

    override fun getOnFinish(): (Result<DownloadTarget>) -> Unit {
        return onFinish
    }

    override fun getTargetFile(): DownloadTarget {
        return downloadedFile
    }

    override fun onDownloadSuccess(file: DownloadTarget) {
        getOnFinish()(Result.success(file))
    }

    override fun onDownloadFailed(file: DownloadTarget?, error: ErrorInfo) {
        // The failed file, if any, is ignored; only the error message reaches the caller, wrapped
        // in an Exception.
        getOnFinish()(Result.failure(Exception("Unable to download mobileController.html: ${error.getMessage()}")))
    }

    override fun setTargetFile(file: DownloadTarget) {
        downloadedFile = file
    }
}
