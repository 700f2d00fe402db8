/*
 * Mutable request outcome holding status, error, raw body, headers and attempt count; toString
 * decodes the body as text.
 */
package com.peltetro.media

class NetworkResult<T> {
    var statusCode: Int? = null
    var error: NetworkError? = null
    var body: ByteArray? = null
    var headers: Map<String, List<String>>? = null
    var attempts = 0

    override fun toString(): String {
        return "STATUS_CODE:$statusCode | ERROR:$error | HEADERS:$headers | RESPONSE: ${ByteUtils.toText(body)}"
    }
}
