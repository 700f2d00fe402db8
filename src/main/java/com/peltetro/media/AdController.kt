/*
 * Holds one ad unit's load state and timing. The loader and its task set the fields from outside.
 * The listener is compared by identity before a loaded result counts as ready, and a failure
 * reaches the listener only through a weak reference.
 */
package com.peltetro.media

import android.os.SystemClock
import android.util.Log
import com.peltetro.ads.InMobiAdRequestStatus
import java.lang.ref.WeakReference

/**
 * One ad unit's load: its placement, state, received payload and listener. The loader sets state 2
 * (loading), startTime (SystemClock.elapsedRealtime()) and the payload, then starts an AdUnitTask,
 * which finishes the load through this class or reports its error.
 */
open class AdController(val placement: Long) {
    /**
     * The listener registered for this load; resolveError compares callbacks against it.
     */
    var renderCallback: RenderCallback? = null
    /**
     * Stays null until a load delivers; resolveError treats any non-null value as ready.
     */
    var payload: Any? = null
    /**
     * Set by the loader when the load starts; finishLoading measures from it.
     */
    var startTime: Long = 0

    /** elapsedRealtime when rendering began; 0 before. */
    var renderStartTime: Long = 0
        private set

    /** How long the load took in ms; -1 until it finished. */
    var loadTime: Long = -1
        private set

    /**
     * A raw byte code. Only STATE_FAILED (3) is named here.
     */
    private var state: Byte = 0

    fun getState(): Byte {
        return state
    }

    /**
     * Stores the value as given, with no check of the value or of the transition.
     */
    fun setState(state: Byte) {
        this.state = state
    }

    /**
     * 0 when a payload has arrived and callback is still this unit's listener; ERROR_NOT_READY else.
     */
    fun resolveError(callback: RenderCallback): Short {
        // The check is identity (===), so a different listener instance gets ERROR_NOT_READY even
        // if it is equal.
        return if (payload != null && callback === renderCallback) 0 else ERROR_NOT_READY
    }

    fun startRendering() {
        renderStartTime = SystemClock.elapsedRealtime()
    }

    fun finishLoading() {
        // Example: startTime 10000 and now 10750 give loadTime 750.
        loadTime = SystemClock.elapsedRealtime() - startTime
    }

    fun notifyAdLoaded(callback: RenderCallback) {
        // Calls the given listener directly on the caller's thread, without comparing it to
        // renderCallback.
        callback.onAdLoaded(this)
    }

    /**
     * Ends the load as failed and tells the listener, if it is still there.
     */
    fun reportError(callbackRef: WeakReference<RenderCallback?>, errorCode: Short, status: InMobiAdRequestStatus) {
        // The state is set before the listener runs, so the listener already sees the failed
        // state.
        state = STATE_FAILED
        Log.d(TAG, "load of placement $placement failed with code $errorCode")
        // If the listener has been garbage-collected, the failure is only logged.
        callbackRef.get()?.onAdRequestFailed(this, status)
    }

    companion object {
        private const val TAG = "AdController"
        const val ERROR_NOT_READY: Short = 1
        private const val STATE_FAILED: Byte = 3
    }
}
