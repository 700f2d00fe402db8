/*
 * Measures time spent away from the foreground and runs a task each time the app returns.
 * Construction registers with the app lifecycle tracker and starts the clock. Each background
 * event resets the clock, so on foreground the task gets the time since the last background event,
 * or since construction if none came.
 */
package com.ralrelio.mediation

import com.ecruosnori.lifecycle.AppLifecycleTracker

class LifecycleTimedTask(private val task: ElapsedTimeTask) : AppLifecycleListener {

    private var startTime: Long = 0

    init {
        AppLifecycleTracker.getInstance().addListener(this)
        resetStartTime()
    }

    private fun elapsedSinceStart(): Long {
        return System.currentTimeMillis() - startTime
    }

    private fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }

    override fun onCreated() {
    }

    // Hands the time measured since the last reset to the task, then runs it
    override fun onForeground() {
        task.setElapsedTime(elapsedSinceStart())
        task.run()
    }

    override fun onBackground() {
        resetStartTime()
    }

    override fun onDestroyed() {
    }
}
