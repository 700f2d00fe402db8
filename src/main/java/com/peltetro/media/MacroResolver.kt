/*
 * Fills tracker URL macros by plain string replacement of each key.
 */
package com.peltetro.media

import java.net.URLEncoder

object MacroResolver {
    /**
     * Replaces each macro (a key of macros, e.g. "[TIMESTAMP]") in url with its URL-encoded value.
     */
    fun resolve(url: String, macros: Map<String, String>?): String {
        var resolved = url
        // Every occurrence is replaced, in the map's order, and a null map returns url unchanged.
        // URLEncoder encodes a space as "+", so "a b" becomes "a+b".
        macros?.forEach { (macro, value) ->
            resolved = resolved.replace(macro, URLEncoder.encode(value, "UTF-8"))
        }
        return resolved
    }
}
