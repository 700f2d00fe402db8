/*
 * Runs tasks on one Handler's thread. post and runNow run a task at once when called on that
 * thread and queue it otherwise, while postDelayed always queues. Plain Runnables are wrapped as
 * SafeRunnable first.
 */
package com.ralrelio.mediation

import android.os.Handler
import com.ecruosnori.environment.thread.IronSourceThreadManager

/**
 * By default tasks run on the shared managers thread.
 */
class HandlerTaskDispatcher(val handler: Handler = Handler(IronSourceThreadManager.sharedManagersThread.looper)) {

    /**
     * Adapts a plain Runnable so it can go where a SafeRunnable is needed.
     */
    class WrappedRunnable(private val runnable: Runnable) : SafeRunnable() {

        override fun safeRun() {
            runnable.run()
        }
    }

    // Runs directly when already on the handler's thread, otherwise posts to it
    private fun runOnLooper(runnable: Runnable) {
        // Wrapping makes a new object, so removeTask cannot match a plain runnable passed here.
        val safeRunnable = if (runnable is SafeRunnable) runnable else WrappedRunnable(runnable)
        // Running inline skips tasks already queued, so order relative to them is not kept.
        if (Thread.currentThread().id == handler.looper.thread.id) {
            safeRunnable.run()
        } else {
            postDelayed(safeRunnable)
        }
    }

    fun post(runnable: Runnable) {
        runOnLooper(runnable)
    }

    fun removeTask(task: SafeRunnable) {
        handler.removeCallbacks(task)
    }

    /**
     * Even with a delay of 0, the task waits behind messages already in the handler's queue.
     */
    fun postDelayed(task: SafeRunnable, delay: Long = 0L) {
        handler.postDelayed(task, delay)
    }

    /**
     * Same as post: inline on the handler's thread, queued otherwise.
     */
    fun runNow(runnable: Runnable) {
        runOnLooper(runnable)
    }
}
