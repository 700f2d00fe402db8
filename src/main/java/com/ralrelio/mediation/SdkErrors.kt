/*
 * Builds the errors handed to the publisher. Each init failure pairs its SdkError code with a
 * message from InitErrorKeys.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError

/**
 * The errors the SDK gives its publisher: init failures by their SdkError code, and loads that
 * found no configuration (code 510, as other errors without a code of their own).
 */
object SdkErrors {
    fun createInitHttpRequestFailed() = IronSourceError(SdkError.ERROR_CODE_2070, InitErrorKeys.noServerResponseError)

    fun createInitInvalidResponse() = IronSourceError(SdkError.ERROR_CODE_2080, InitErrorKeys.serverResponseNotValidError)

    fun createInitDecryptionFailed() = IronSourceError(SdkError.ERROR_CODE_2090, InitErrorKeys.decryptionFailedError)

    /**
     * With reason "timeout", the message reads "banner load: no configuration - timeout";
     * interstitial errors differ only in the prefix.
     */
    fun createBannerLoadNoConfig(reason: String) = IronSourceError(510, "banner load: no configuration - $reason")

    fun createInterstitialLoadNoConfig(reason: String) = IronSourceError(510, "interstitial load: no configuration - $reason")
}
