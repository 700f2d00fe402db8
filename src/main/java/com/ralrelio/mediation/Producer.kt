package com.ralrelio.mediation

/**
 * A fun interface, so a Kotlin lambda can serve as a Producer.
 */
fun interface Producer<T> {
    /** Produces an instance of T. */
    fun produce(): T
}
