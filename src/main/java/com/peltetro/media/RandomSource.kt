/*
 * Supplies uniform random doubles in [0, 1) via Math.random.
 */
package com.peltetro.media

object RandomSource {
    fun nextDouble(): Double {
        return Math.random()
    }
}
