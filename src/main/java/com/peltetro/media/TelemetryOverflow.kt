/*
 * Reads an overflow count from a key-value store opened at init and caches it after the first
 * read.
 */
package com.peltetro.media

object TelemetryOverflow {

    // Key of the stored overflow count
    private const val KEY_COUNT = "count"
    private const val STORAGE_NAME = "imtelemetrydboverflow"

    @JvmField
    var pendingCount: Int? = null
    val count: Int
        get() {
            // -1 means not yet loaded; with no store the count becomes 0 and is cached like any
            // loaded value.
            if (cachedCount == -1) {
                cachedCount = store?.load(KEY_COUNT, 0) ?: 0
            }
            return cachedCount
        }

    @JvmField
    val store: KeyValueStore?

    @JvmField
    var cachedCount: Int

    init {
        val context = AppContextProvider.context
        // The store stays null when AppContextProvider has no context at init.
        store = context?.let { KeyValueStore.open(it, STORAGE_NAME) }
        cachedCount = -1
    }

}
