package com.peltetro.media

import android.content.Context
import android.webkit.WebView

/**
 * A subclass of WebView that abstracts the creation of a LandingPageHandler.
 */
abstract class BaseWebView constructor(context: Context) : WebView(context) {

    /**
     * Lazy-initialization
     */
    val landingPageHandler: LandingPageHandler by lazy {
        // This runs on first access, not in the WebView constructor, so subclass fields are
        // already initialised when the factory method is called.
        createLandingPageHandler()
    }

    /**
     * Factory method to create an instance of LandingPageHandler.
     * This method must be implemented by subclasses to provide a specific LandingPageHandler.
     *
     * @return A new instance of LandingPageHandler.
     */
    abstract fun createLandingPageHandler(): LandingPageHandler
}
