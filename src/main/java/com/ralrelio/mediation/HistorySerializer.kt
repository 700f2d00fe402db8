package com.ralrelio.mediation

/**
 * Typed extension of [ModeSerializer].
 *
 * @param T The type handled by the [ModeSerializer].
 */
interface HistorySerializer<T> : ModeSerializer<T>
