/*
 * Wraps an IronSourceError in an exception whose message is the error's message; AdLoadException
 * is just another name for this class.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError
import java.util.Objects

internal typealias AdLoadException = IronSourceErrorException

internal class IronSourceErrorException(val error: IronSourceError) : Exception(error.errorMessage) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class must match exactly, so a subclass never equals this one; otherwise code and
        // message decide, consistent with hashCode.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as IronSourceErrorException
        return if (error.errorCode != that.error.errorCode) false else error.errorMessage == that.error.errorMessage
    }

    override fun hashCode(): Int {
        return Objects.hash(error.errorCode, error.errorMessage)
    }
}
