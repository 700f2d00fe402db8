/*
 * Holds one SdkConfig set at runtime and wraps it in a new model object on each get.
 */
package com.ralrelio.mediation

class SdkConfigHolder : ProviderListFactory , ProviderListFactory.Creator {

    private var sdkConfig: SdkConfig? = null

    /**
     * Both getters return null until setSdkConfig has been called.
     */
    override fun getSdkConfigHolder(): SdkConfigHolderModel? =
        sdkConfig?.let { SdkConfigHolderModel(it) }

    override fun setSdkConfig(sdkConfig: SdkConfig) {
        this.sdkConfig = sdkConfig
    }

    override fun getSdkConfigWrapper(): SdkConfigWrapper? {
        return sdkConfig?.let { SdkConfigWrapper(it) }
    }
}
