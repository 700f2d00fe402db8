/*
 * Holds a shared constant default identifier string.
 */
package com.ralrelio.mediation

object DefaultSettings {
    const val DEFAULT_ID = "0"
}
