/*
 * Holds a timeout in milliseconds and a recovery strategy, either given directly or read from a
 * FlagConfig.
 */
package com.ralrelio.mediation

class TimeoutRecoveryConfig(
    override val timeoutInMills: Long,
    override val recoveryStrategy: Strategy
) : TimeoutRecovery {

    constructor(feature: FlagConfig) : this(
        feature.getTimeoutMillis(),
        feature.getStrategy()
    )

}
