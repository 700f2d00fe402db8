package com.peltetro.media

/**
 * Display style of a MediaAsset; the default style has no settings.
 */
open class AssetStyle
