/*
 * Declares serialization of a history into type T for a chosen HistoryMode.
 */
package com.ralrelio.mediation

interface ModeSerializer<T> {
    fun serialize(mode: HistoryMode): T
}
