/*
 * A process-wide holder of one Context, readable from code that has no context passed to it.
 */
package com.peltetro.media

import android.content.Context

/**
 * Holds the application context for the parts of the library that have none of their own
 * (e.g. TelemetryOverflow). The app sets it once, before using the library, e.g. in
 * Application.onCreate(): AppContextProvider.context = this. Only the application context is kept.
 */
object AppContextProvider {
    var context: Context? = null
        set(value) {
            // Storing the applicationContext means passing an Activity does not keep that activity
            // alive; null clears the holder.
            field = value?.applicationContext
        }
}
