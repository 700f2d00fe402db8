/*
 * Receives notice that an ad instance became ready or failed with an error.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError

interface InstanceEventListener {

    fun onInstanceReady(instance: AdInstance)

    fun onInstanceError(error: IronSourceError, instance: AdInstance)
}
