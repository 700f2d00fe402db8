/*
 * Maps native ad configurations onto the shared ad manager data, fixing the ad unit to native ads
 * and using a manual load policy whose reload interval and retry count come from the auction
 * settings.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.NetworkSettings

data class NativeAdManagerData(
    override val userId: String?,
    override val providerList: List<NetworkSettings>?,
    val configs: NativeAdConfigurations
) : BaseAdManagerData(
    IronSource.AD_UNIT.NATIVE_AD,
    userId, providerList,
    configs.getAuctionSettings(),
    configs.getMaxLoadedProviders(),
    (configs.getLoadTimeoutMillis() / 1000).toInt(),
    configs.getLoadingSettings(),
    configs.getPlacementSettings(),
    -1,
    AdLoadPolicy(
        AdLoadPolicy.Mode.MANUAL,
        configs.getAuctionSettings().getReloadInterval(),
        configs.getAuctionSettings().getAuctionRetries(),
        -1
    ),
    AdUnitInteractionData(-1),
    configs.getEventsSettings(),
    configs.getCappingSettings(),
    configs.getPacingSettings(),
    configs.getWaterfallSettings(),
    configs.getBiddingSettings(),
    configs.getInstanceSettings()
)
