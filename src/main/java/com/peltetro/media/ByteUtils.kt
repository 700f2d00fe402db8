/*
 * A byte helper that leaves invalid UTF-8 sequences as replacement characters.
 */
package com.peltetro.media

object ByteUtils {
    /**
     * Decodes bytes as UTF-8 text; null stays null.
     */
    fun toText(bytes: ByteArray?): String? {
        return bytes?.toString(Charsets.UTF_8)
    }
}
