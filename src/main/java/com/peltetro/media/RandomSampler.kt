/*
 * Draws one roll at construction; isSampled is true when the roll is below threshold.
 */
package com.peltetro.media

class RandomSampler(threshold: Double) {
    var threshold: Double
    val roll = RandomSource.nextDouble()

    init {
        this.threshold = threshold
    }

    val isSampled: Boolean
        get() = roll < threshold
}
