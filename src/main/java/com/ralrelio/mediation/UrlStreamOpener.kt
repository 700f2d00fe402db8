/*
 * Opens an input stream for a URL string through java.net.URL; malformed URLs and connection
 * failures surface as IOException.
 */
package com.ralrelio.mediation

import java.io.IOException
import java.io.InputStream
import java.net.URL

internal object UrlStreamOpener : StreamOpener {
    @Throws(IOException::class)
    override fun openStream(url: String): InputStream {
        return URL(url).openStream()
    }
}
