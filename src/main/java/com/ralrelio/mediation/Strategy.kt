/*
 * Maps a timeout-recovery strategy to its integer code and back; FlagSource and TimeoutRecovery
 * pair a timeout in milliseconds with its strategy.
 */
package com.ralrelio.mediation

/**
 * What is done when a load times out; a value no strategy has reads as SendEvent.
 */
enum class Strategy(private val value: Int) {
    SendEvent(0);

    fun value(): Int = value

    companion object {
        /**
         * With only code 0 defined, from(0) and from(7) both give SendEvent.
         */
        fun from(value: Int): Strategy = entries.firstOrNull { it.value == value } ?: SendEvent
    }
}

interface FlagSource {
    fun getTimeoutMillis(): Long

    fun getStrategy(): Strategy

    fun isEnabled(): Boolean
}

interface TimeoutRecovery {
    val timeoutInMills: Long
    val recoveryStrategy: Strategy
}
