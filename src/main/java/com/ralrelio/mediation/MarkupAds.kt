/*
 * Holds the pieces that load and show ads from ad markup: a format's network settings, the adapter
 * that loads an instance's ad and the wrappers the publisher's ads keep. AdapterInfo builds the
 * AdData from the instance id, banner size and markup, and hands it back with the outcome so the
 * caller can go on using it. Several typealiases give the same types other names.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.AuctionRequestParams
import com.ecruosnori.mediationsdk.ISBannerSize
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.adunit.adapter.NetworkAdapter
import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdLoadListener
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.NetworkSettings
import org.json.JSONObject

typealias ProviderAdapter = AdapterInfo
typealias BannerAdapterInfo = AdapterInfo
typealias AdapterInstanceInfo = AdapterInfo
typealias RewardedAdapterInfo = AdapterInfo
typealias AdSettings = NetworkAdapterSettings
typealias AuctionDataReporter = AdRequestTracker
typealias RewardedAdHandler = ShowAdTransaction

/**
 * An ad network's settings for one ad format (null: none given).
 */
class NetworkAdapterSettings(val networkSettings: NetworkSettings, val formatSettings: JSONObject?, val adUnit: IronSource.AD_UNIT)

/**
 * The adapter of an ad network for one ad format, with the format's configuration. It loads the ad
 * of one of the network's instances, from ad markup when there is one, and answers with the ad
 * data it asked for and null, or the error.
 */
class AdapterInfo(val settings: NetworkAdapterSettings, val configurations: Any) {
    /**
     * One NetworkAdapter is made per AdapterInfo, chosen by the network's provider name.
     */
    val adapter = NetworkAdapter(settings.networkSettings.providerName)

    fun load(instanceId: String, size: ISBannerSize?, markup: AdMarkup, onResult: (AdData, IronSourceError?) -> Unit) {
        // The markup may be null when the auction fallback let a request through without it.
        val adData = AdData(instanceId, size, markup.adm)
        adapter.loadAd(adData, object : AdapterAdLoadListener {
            override fun onAdLoadSuccess() = onResult(adData, null)

            // Failure hands back the same AdData, together with an error made from the network's
            // code and message.
            override fun onAdLoadFailed(errorCode: Int, errorMessage: String) = onResult(adData, IronSourceError(errorCode, errorMessage))
        })
    }
}

/**
 * How an ad from markup is shown.
 */
class ShowAdTransaction

class NetworkShowAdapter(val transaction: ShowAdTransaction)

/**
 * The kinds of timer an interstitial from markup runs on.
 */
enum class TimerTypes {
    /**
     * Default is the only timer type, and defaultTimerType returns it.
     */
    Default;

    companion object {
        fun defaultTimerType() = Default
    }
}

/**
 * An interstitial from markup as the publisher's InterstitialAd holds it.
 */
class InterstitialAdHandler(
    val adInstance: AdUnitInfo,
    val showAdapter: NetworkShowAdapter,
    val auctionDataReporter: AuctionDataReporter,
    val analytics: AdAnalytics,
    val timerType: TimerTypes
)

/**
 * A rewarded ad from markup as the publisher's RewardedAd holds it; it is registered in the given
 * instances by its ad id, in place of one registered under that id before.
 */
class AdInstanceWrapper(
    val adInstance: AdUnitInfo,
    val showAdapter: NetworkShowAdapter,
    val auctionDataReporter: AuctionDataReporter,
    val analytics: AdAnalytics,
    adInstances: MutableMap<String, AdInstanceWrapper>
) {
    init {
        // Making the wrapper registers it, so the map changes as a side effect of construction.
        adInstances[adInstance.adId] = this
    }
}

/**
 * An auction request for an ad unit; a format adds its own params.
 */
open class AdAuctionRequest(val adProperties: BaseAdData) {
    /**
     * The base request adds no params.
     */
    open fun fillAuctionRequest(auctionRequestParams: AuctionRequestParams) {}
}

/**
 * The kind of network instance a load task is for.
 */
class InstanceType
