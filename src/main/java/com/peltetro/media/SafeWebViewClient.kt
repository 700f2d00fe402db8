package com.peltetro.media

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

class SafeWebViewClient : WebViewClient() {
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
        // Return true to indicate the crash was handled.
        // This prevents the app from crashing when a renderer process is killed.
        // The WebView that was using the crashed process will be in an undefined state
        // and should be destroyed and recreated if still needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // isCrashed is false when detail is null or the renderer was killed rather than
            // crashed.
            EventTracker.track("WebViewRenderProcessGoneEvent", mutableMapOf(
                "source" to "safe_web_view",
                "isCrashed" to (detail?.didCrash() ?: false)
            ))
            view.destroy() // Important to destroy the WebView instance that crashed
            return true
        }
        // Below API 26 this callback is not delivered; false leaves the default handling.
        return false
    }
}
