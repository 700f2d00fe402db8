package com.peltetro.media

/**
 * Callback interface for completion of an operation.
 */
interface CompletionCallback {
    /**
     * Called when the operation has completed.
     */
    fun onComplete()
}
