/*
 * Runs a one-shot refresh callback on a single background thread and ties its countdown to the app
 * lifecycle. RefreshTimer registers itself as its own pause listener and as a lifecycle listener.
 * Background and foreground events therefore become setPaused calls, which come back as onPaused
 * and onResumed. Those cancel the pending task and subtract the time already run, or reschedule
 * what is left. Shared state changes under the instance monitor.
 */
package com.ralrelio.mediation

import com.ecruosnori.lifecycle.LifecycleProvider
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Calls onFire once its delay has run while the app is in the foreground: the countdown pauses in
 * the background and goes on from where it stopped when the app comes back.
 */
internal class RefreshTimer(
    private val onFire: () -> Unit,
    lifecycleProvider: LifecycleProvider,
    private val threadPool: ThreadPool
) : PausableAdTimer(), AppLifecycleListener, PausableAdTimerListener {

    private var active = false
    private var remaining = 0L
    private var startedAt = 0L
    private var pending: Future<*>? = null

    init {
        listener = this
        lifecycleProvider.addListener(this)
    }

    override fun getTypeName() = "RefreshTimer"

    /**
     * Restarts the countdown with the delay in milliseconds.
     */
    @Synchronized
    fun start(delay: Long) {
        cancel()
        active = true
        remaining = delay
        // If the app is already in the background, only the delay is stored; onResumed schedules
        // it later because active is true and nothing is pending.
        if (!isPaused()) schedule()
    }

    @Synchronized
    fun stop() {
        cancel()
        active = false
    }

    @Synchronized
    override fun onPaused(timer: PausableAdTimer) {
        if (pending != null) {
            cancel()
            // pauseStartTime comes from the base timer: a delay of 1000 started at 1000 and paused
            // at 1400 leaves 600 for the next schedule.
            remaining -= pauseStartTime - startedAt
        }
    }

    @Synchronized
    override fun onResumed(timer: PausableAdTimer) {
        if (active && pending == null) schedule()
    }

    override fun onForeground() = setPaused(false)

    override fun onBackground() = setPaused(true)

    override fun onCreated() {}

    override fun onDestroyed() {}

    private fun schedule() {
        startedAt = System.currentTimeMillis()
        pending = threadPool.schedule(maxOf(remaining, 0L)) {
            // The task runs later on the pool thread, so it takes the same monitor before clearing
            // its state; onFire is called after the lock is released.
            synchronized(this) {
                pending = null
                active = false
            }
            onFire()
        }
    }

    private fun cancel() {
        pending?.cancel(false)
        pending = null
    }
}

/**
 * One thread that runs tasks after a delay in milliseconds.
 */
internal class ThreadPool {
    private val executor = ScheduledThreadPoolExecutor(1, NamedThreadFactory())

    fun schedule(delay: Long, task: Runnable): Future<*> = executor.schedule(task, delay, TimeUnit.MILLISECONDS)
}

/**
 * Told when a banner's refresh timer runs out: reload after the refresh interval, or after the
 * time it waits on an interaction.
 */
interface BannerAdListener {
    fun onLoadReload()
    fun onInteractionReload()
}
