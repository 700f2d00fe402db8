package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource

class AdInfoConverter : Mapper<AdUnitInfo, PublisherAdInfo> {

    override fun convert(input: AdUnitInfo): PublisherAdInfo {
        
        val instanceName = input.instanceData.instanceName
        val instanceId = input.instanceData.instanceId
        val adId = input.adId
        val loaderVersion = input.loaderVersion
        // Only two formats are possible: every input that is not rewarded maps to INTERSTITIAL.
        val adUnit = if (input.isRewarded) IronSource.AD_UNIT.REWARDED_VIDEO else IronSource.AD_UNIT.INTERSTITIAL
        val country = input.country
        
        // The arguments are positional and several are strings, so swapping two would still
        // compile. Keep this order in step with PublisherAdInfo's parameters.
        return PublisherAdInfo(
            instanceName,
            instanceId,
            adId,
            loaderVersion,
            adUnit,
            country
        )
    }
}
