/*
 * Checks that BaseWebView builds its landing-page handler lazily and only once. Also checks that
 * SafeWebViewClient, when a WebView's renderer crashes, reports the loss as handled, destroys that
 * WebView and logs a WebViewRenderProcessGoneEvent under the EventTracker tag.
 */
package com.peltetro.media

import android.content.Context
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    /**
     * Counts calls to createLandingPageHandler so the test can see when, and how often, the base
     * class builds the handler.
     */
    private class AdWebView(context: Context) : BaseWebView(context) {
        var created = 0

        override fun createLandingPageHandler(): LandingPageHandler {
            created++
            return object : LandingPageHandler {}
        }
    }

    @Test
    @Suppress("DEPRECATION")
    fun safeClientReportsAndDestroysTheWebViewWhoseRendererCrashed() {
        val webView = AdWebView(RuntimeEnvironment.getApplication())
        // Zero after construction: no handler exists until landingPageHandler is first read, and a
        // second read reuses the first instance.
        assertEquals(0, webView.created)
        assertSame(webView.landingPageHandler, webView.landingPageHandler)
        assertEquals(1, webView.created)

        // RenderProcessGoneDetail is abstract, so an anonymous subclass stands in for a renderer
        // that crashed.
        val crash = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        // Returning true from onRenderProcessGone tells the WebView framework the app handled the
        // lost renderer, so the app process is not terminated.
        assertTrue(SafeWebViewClient().onRenderProcessGone(webView, crash))

        // The cast selects the WebView shadow, which records whether destroy was called.
        assertTrue(shadowOf(webView as WebView).wasDestroyCalled())
        val logged = ShadowLog.getLogsForTag("EventTracker").map { it.msg }
        assertEquals(listOf("WebViewRenderProcessGoneEvent {source=safe_web_view, isCrashed=true}"), logged)
    }
}
