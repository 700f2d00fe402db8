/*
 * Holds constant strings. Two name request fields (user id and app key), and five name reasons an
 * init attempt failed.
 */
package com.ralrelio.mediation

object InitErrorKeys {
    const val userIdKey: String = "userId"
    const val appKeyKey: String = "appKey"

    const val noInternetConnectionError : String = "noInternetConnection"
    const val serverResponseNotValidError : String = "serverResponseIsNotValid"
    const val noServerResponseError : String = "noServerResponse"
    const val decryptionFailedError : String = "decryptionFailed"
    const val noResponseKeyError : String = "noResponseKey"
}
