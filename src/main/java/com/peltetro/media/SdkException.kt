/*
 * Exception type that carries only a message string.
 */
package com.peltetro.media

class SdkException(message: String) : Exception(message)
