/*
 * Builds adapter info for a provider in this lookup's ad format. createAdapter reads the
 * provider's network settings and picks that format's settings section and format configurations.
 * It combines them into banner, interstitial or rewarded adapter info.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource

class ProviderAdLookup(private val adFormatConfigurations: AdConfigurations, private val providerSettingsHolder: ProviderSettingsHolder?, private val adFormat: IronSource.AD_UNIT) : ProviderAdapterFactory {

    override fun createAdapter(providerName: AdRequestProvider): AdapterInfo? {
        // Stays null when there is no settings holder, the provider has no network settings, the
        // format's configurations are null, or the format is none of the three.
        var adapterInfo: AdapterInfo? = null
        providerSettingsHolder?.getNetworkSettings(providerName.value())?.let { networkSettings ->
            when (adFormat) {
                IronSource.AD_UNIT.BANNER -> {
                    adFormatConfigurations.bannerConfigurations?.let { configurations ->
                        adapterInfo = BannerAdapterInfo(NetworkAdapterSettings(networkSettings, networkSettings.getBannerSettings(), adFormat), configurations)
                    }
                }
                IronSource.AD_UNIT.INTERSTITIAL -> {
                    adFormatConfigurations.interstitialConfigurations?.let { configurations ->
                        adapterInfo = AdapterInstanceInfo(NetworkAdapterSettings(networkSettings, networkSettings.getInterstitialSettings(), adFormat), configurations)
                    }
                }
                IronSource.AD_UNIT.REWARDED_VIDEO -> {
                    adFormatConfigurations.rewardedVideoConfigurations?.let { configurations ->
                        adapterInfo = RewardedAdapterInfo(NetworkAdapterSettings(networkSettings, networkSettings.getRewardedVideoSettings(), adFormat), configurations)
                    }
                }
                else -> {}
            }
        }
        return adapterInfo
    }
}
