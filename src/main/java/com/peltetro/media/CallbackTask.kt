/*
 * Each start() spawns a thread named after the owner's class and the type, e.g. "Loader-task-2".
 * One shared cancelled flag is checked before execute() and again before each result is delivered.
 */
package com.peltetro.media

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A task whose execute() runs on a background thread; each result it publishes is delivered to
 * onResult() on the main thread. cancel() calls onCancelled() on the main thread instead, and no
 * result is delivered after it. The owner is not kept: it only names the worker thread.
 */
abstract class CallbackTask(owner: Any, @JvmField val type: Byte) {
    private val threadName = "${owner.javaClass.simpleName}-task-$type"
    private val mainHandler = Handler(Looper.getMainLooper())
    private val cancelled = AtomicBoolean(false)

    abstract fun execute()

    abstract fun onResult(result: Any?)

    open fun onCancelled() {
    }

    fun start() {
        Thread({
            // A task cancelled before its thread runs skips execute(). One cancelled later still
            // finishes execute() and only loses its results.
            if (!cancelled.get()) {
                execute()
            }
        }, threadName).start()
    }

    fun publishResult(result: Any?) {
        mainHandler.post {
            // Checked on the main thread at delivery time, so a result posted before cancel() is
            // still dropped if the cancel came first.
            if (!cancelled.get()) {
                onResult(result)
            }
        }
    }

    fun cancel() {
        // compareAndSet makes onCancelled() run at most once, however often cancel() is called.
        if (cancelled.compareAndSet(false, true)) {
            mainHandler.post { onCancelled() }
        }
    }
}
