/*
 * Pairs an error code with its message. The secondary constructor copies both from an
 * IronSourceError, and the companion holds named codes.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError

data class SdkError(
    val errorCode: Int,
    val errorMessage: String,
) {
    constructor(
        error: IronSourceError,
    ) : this(
        error.errorCode,
        error.errorMessage
    )

    companion object {
        const val ERROR_CODE_2070 = 2070
        const val ERROR_CODE_2080 = 2080
        const val ERROR_CODE_2090 = 2090
        const val ERROR_CODE_2100 = 2100
        const val ERROR_CODE_2110 = 2110
    }
}
