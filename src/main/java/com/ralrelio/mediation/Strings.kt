/*
 * Singleton object holding one private string constant, visible only inside the object.
 */
package com.ralrelio.mediation

object Strings {
    private const val EMPTY = ""
}
