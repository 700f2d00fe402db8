/*
 * Immutable settings for one load task, with multiple ad objects defaulting to true.
 */
package com.ralrelio.mediation

data class LoadTaskConfig (
    val instanceType: InstanceType,
    val adSourceNameForEvents: String,
    val loadTimeoutInMills: Long,
    val isOneFlow: Boolean,
    val isMultipleAdObjects: Boolean = true
)
