/*
 * Both executors are created when the object is first used and live for the process. getThreadPool
 * and getExecutor return the same cached pool that execute uses, which adds threads as needed and
 * reuses idle ones.
 */
package com.ralrelio.mediation

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

typealias ThreadPoolProvider = ThreadExecutor

/**
 * The SDK's background threads: post runs tasks one at a time in order, execute on a pool.
 */
object ThreadExecutor {
    private val serial: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory())
    private val pool: ExecutorService = Executors.newCachedThreadPool(NamedThreadFactory())

    fun getThreadPool(): Executor = pool

    fun getExecutor(): Executor = pool

    fun post(runnable: Runnable) {
        serial.execute(runnable)
    }

    fun execute(runnable: Runnable) {
        pool.execute(runnable)
    }
}
