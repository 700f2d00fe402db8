package com.ralrelio.mediation

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * ThreadFactory that names threads with a fixed prefix and a running number.
 */
internal class NamedThreadFactory : ThreadFactory {

    private val threadCount = AtomicInteger()

    /**
     * Locale.ENGLISH keeps the digits ASCII on any device locale, and the atomic counter numbers
     * threads from 1 without duplicates.
     */
    override fun newThread(threadRunnable: Runnable): Thread =
        Thread(threadRunnable, String.format(Locale.ENGLISH, "%s-%d", THREAD_POOL_NAME, threadCount.incrementAndGet()))

    companion object {
        private const val THREAD_POOL_NAME = "IronSourceThread"
    }
}
