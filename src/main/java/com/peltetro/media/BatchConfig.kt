/*
 * Groups two BatchSettings, wifi and others; both are lateinit, so reading one before it is set
 * throws.
 */
package com.peltetro.media

@ReflectedConfig
class BatchConfig {

    @ReflectedConfig
    class BatchSettings {
        var minBatchSize: Int = 0
        var maxBatchSize: Int = 0
        var retryInterval: Long = 0

        fun isWithinLimits(valueSize: Int): Boolean {
            // Passes only when every limit is positive, min is at most max, and valueSize is at
            // least maxBatchSize; with max 10, a size of 12 passes and 5 fails.
            return (maxBatchSize <= valueSize
                    && retryInterval > 0
                    && maxBatchSize > 0
                    && minBatchSize > 0
                    && minBatchSize <= maxBatchSize)
        }
    }

    lateinit var wifi: BatchSettings
    lateinit var others: BatchSettings
}
