/*
 * Contract for checking readiness overall and per instance, with nested listener and instance
 * types that carry an id and a name.
 */
package com.ralrelio.mediation

interface InstanceController {
    fun isReady(): Boolean
    fun isInstanceAvailable(smash: Instance): Boolean

    interface InstanceListener {
        fun onInstanceReady(smash: Instance)
        fun onInstancesReady(smashes: List<Instance>)
    }

    interface Instance {
        val id: Int
        val name: String
    }
}
