package com.ralrelio.mediation

/**
 * Interface to access to an Ad Instance Data
 */
interface AdInstanceInfo {

    /**
     * Read-only view of an instance: identifiers, settings and readiness.
     */
    fun getInstanceId(): String

    fun getInstanceName(): String

    fun getAdSettings(): AdSettings

    fun isReady(): Boolean
}
