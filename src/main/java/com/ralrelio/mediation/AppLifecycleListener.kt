/*
 * Declares the callbacks for process lifecycle changes, for tasks that learn how long the app was
 * away, and for a pausable ad timer's pauses and resumes.
 */
package com.ralrelio.mediation

/**
 * The app's process lifecycle, as AppLifecycleTracker hands it on.
 */
interface AppLifecycleListener {
    fun onCreated()
    fun onForeground()
    fun onBackground()
    fun onDestroyed()
}

/**
 * A task that is told, before it runs, how long the app was away.
 */
interface ElapsedTimeTask : Runnable {
    fun setElapsedTime(elapsedTime: Long)
}

internal interface PausableAdTimerListener {
    fun onPaused(timer: PausableAdTimer)
    fun onResumed(timer: PausableAdTimer)
}
