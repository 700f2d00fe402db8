/*
 * Tracks a paused flag for an ad timer and tells an optional listener about each change.
 */
package com.ralrelio.mediation

internal abstract class PausableAdTimer(isPaused: Boolean = false) {
    private var paused: Boolean = isPaused

    var pauseStartTime = 0L
        private set

    var listener: PausableAdTimerListener? = null

    fun setPaused(isPaused: Boolean) {
        paused = isPaused
        if (paused) {
            // Restamped on every pause call, even when already paused. Resuming keeps the last
            // value, and a timer constructed paused leaves it at 0.
            pauseStartTime = System.currentTimeMillis()
            listener?.onPaused(this)
        } else {
            listener?.onResumed(this)
        }
    }

    abstract fun getTypeName(): String

    fun isPaused() = paused
}
