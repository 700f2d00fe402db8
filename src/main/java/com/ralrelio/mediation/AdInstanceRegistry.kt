/*
 * Keeps one shared, thread-safe map of AdInstanceWrapper objects keyed by string.
 */
package com.ralrelio.mediation

import java.util.concurrent.ConcurrentHashMap

object AdInstanceRegistry {
    val instances = ConcurrentHashMap<String, AdInstanceWrapper>()
}
