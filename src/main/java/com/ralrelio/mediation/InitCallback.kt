/*
 * Reports the outcome of initialization: a server response, or a failure error.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError

interface InitCallback {
    fun onServerResponse(serverResponse: ServerResponse)
    fun onInitFailed(error: IronSourceError)
}
