/*
 * Functional interface that returns a non-null value of any type on each call.
 */
package com.ralrelio.mediation

fun interface ValueProvider {

    fun get(): Any
}
