package com.peltetro.media

/**
 * Handles the landing pages a BaseWebView opens; each BaseWebView subclass supplies its own.
 */
interface LandingPageHandler
