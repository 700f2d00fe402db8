/*
 * Checks that NetworkResponse keeps its raw body independent of the caller's array and decodes it
 * as text. Also checks the string NetworkResult.toString produces when it is delivered through a
 * ResponseCallback.
 */
package com.peltetro.media

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkResponseTest {

    @Test
    fun responseHoldersDecodeTheBody() {
        val bytes = "héllo".toByteArray()
        val response = NetworkResponse()
        response.setRawBody(bytes)
        // Changing the source array after setRawBody leaves the stored body unchanged, so the
        // setter keeps its own copy.
        bytes[0] = 'j'.code.toByte()

        assertEquals("héllo", response.getBody())
        assertEquals(5L, response.getResponseSize())
        assertArrayEquals("héllo".toByteArray(), response.getRawBody())

        var received: String? = null
        val callback = object : ResponseCallback<String> {
            override fun onResponse(response: NetworkResult<String>?) {
                received = response.toString()
            }
        }
        // body is the array changed above, so the printed response reads "jéllo". The unset
        // headers print as null.
        callback.onResponse(NetworkResult<String>().apply { statusCode = 500; error = NetworkError(500, "Server Error"); body = bytes })
        assertEquals("STATUS_CODE:500 | ERROR:500 Server Error | HEADERS:null | RESPONSE: jéllo", received)
    }
}
