/*
 * Turns SdkError codes into IronSourceError values, logs report events built on the mediation
 * additional data, maps public ad formats to internal ad units, and passes runnables to
 * ThreadExecutor.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.utils.IronSourceUtils
import com.unity3d.ironsourceads.IronSourceAds

class MediationErrorHandler {

    fun mapToSdkError(error: SdkError): IronSourceError {
        // Codes 2070 and 2110 map to an HTTP request failure, 2080 and 2100 to an invalid
        // response, and 2090 to a decryption failure. Any other code is wrapped with error code
        // 510 and keeps its message.
        return when (error.errorCode) {
            SdkError.ERROR_CODE_2070,
            SdkError.ERROR_CODE_2110 -> SdkErrors.createInitHttpRequestFailed()

            SdkError.ERROR_CODE_2080,
            SdkError.ERROR_CODE_2100 -> SdkErrors.createInitInvalidResponse()

            SdkError.ERROR_CODE_2090 -> SdkErrors.createInitDecryptionFailed()
            else -> IronSourceError(510, error.errorMessage)
        }
    }

    fun reportMultipleAdObjects() {
        val additionalData = IronSourceUtils.getMediationAdditionalData(true)
        // If a put fails, the exception is logged and the event is still sent, without that field.
        try {
            additionalData.put("isMultipleAdObjects", 1)
        } catch (e: Exception) {
            Logger.getInstance().log(e)
            e.printStackTrace()
        }
        EventManager.getInstance().log(ReportEvent(516, additionalData))
    }

    fun postToBackgroundThread(runnable: Runnable) {
        ThreadExecutor.post(runnable)
    }

    /**
     * Formats with no matching branch are dropped, so the array can be shorter than the input
     * list. An empty list gives an empty array.
     */
    fun toAdUnits(adFormats: List<IronSourceAds.AdFormat>): Array<IronSource.AD_UNIT> {
        return adFormats.mapNotNull { adFormat ->
            when(adFormat) {
                IronSourceAds.AdFormat.BANNER -> IronSource.AD_UNIT.BANNER
                IronSourceAds.AdFormat.INTERSTITIAL -> IronSource.AD_UNIT.INTERSTITIAL
                IronSourceAds.AdFormat.REWARDED -> IronSource.AD_UNIT.REWARDED_VIDEO
                else -> null
            }
        }.toTypedArray()
    }

    fun reportLoadError(error: SdkError) {
        val additionalData = IronSourceUtils.getMediationAdditionalData(true)
        // The three puts share one try block, so a failure skips the fields after it. Event 515 is
        // logged either way.
        try {
            additionalData.put("errorCode", error.errorCode)
            additionalData.put("reason", error.errorMessage)
            additionalData.put("isMultipleAdObjects", 1)
        } catch (e: Exception) {
            Logger.getInstance().log(e)
            e.printStackTrace()
        }
        EventManager.getInstance().log(ReportEvent(515, additionalData))
    }

    fun postToSharedThread(callback: Runnable) {
        ThreadExecutor.execute(callback)
    }
}
