/*
 * Receives a request's NetworkResult, which may be null.
 */
package com.peltetro.media

interface ResponseCallback<T> {
    fun onResponse(response: NetworkResult<T>?)
}
