/*
 * Holds one network reply: error, status code, headers and a body kept both as bytes and as text
 * decoded on demand. setRawBody and getRawBody copy the byte array, so those two paths never share
 * it with callers.
 */
package com.peltetro.media

class NetworkResponse {
    var error: NetworkError? = null
    var statusCode = 0

    @JvmField
    var rawBody: ByteArray? = null
    @JvmField
    var bodyText: String? = null
    @JvmField
    var headers: Map<String, List<String>>? = null

    fun hasError(): Boolean {
        return error != null
    }

    fun setRawBody(rawBody: ByteArray) {
        // An empty input still stores a fresh zero-length array, not the caller's array.
        if (0 == rawBody.size) {
            this.rawBody = ByteArray(0)
            return
        }

        val safeBody = ByteArray(rawBody.size)
        System.arraycopy(rawBody, 0, safeBody, 0, rawBody.size)
        this.rawBody = safeBody
    }

    fun setHeaders(headers: Map<String, List<String>>?) {
        this.headers = headers
    }

    fun getBody(): String? {
        return if (null != bodyText) {
            bodyText
        } else {
            // Decodes rawBody and caches the text; once it is non-null, later calls return it even
            // if rawBody is replaced.
            bodyText = ByteUtils.toText(rawBody)
            bodyText
        }
    }

    fun getRawBody(): ByteArray {
        return run {
            // A null or empty rawBody gives a new empty array, never null.
            if (rawBody != null && rawBody!!.isNotEmpty()) {
                // Return safe copy
                val copy = ByteArray(rawBody!!.size)
                System.arraycopy(rawBody!!, 0, copy, 0, rawBody!!.size)
                copy
            } else ByteArray(0)
        }
    }

    /**
     * Returns the response size in number of characters.
     * @return Transferred response size
     */
    fun getResponseSize(): Long {
        // Counts characters of bodyText only, so it stays 0 until getBody has decoded the bytes or
        // bodyText was set directly.
        return try {
            (if (bodyText == null) 0L else bodyText!!.length).toLong()
        } catch (e: Exception) {
            "SDK encountered unexpected error in computing response size; ${e.message}"
            0
        }
    }
}
