package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.NetworkSettings
import org.json.JSONObject

/**
 * What an interstitial or native ad manager works from: the format, user and networks, then the
 * format's settings slot by slot.
 */
open class BaseAdManagerData(
    val adUnit: IronSource.AD_UNIT,
    open val userId: String?,
    open val providerList: List<NetworkSettings>?,
    val auctionSettings: FormatAuctionSettings,
    val maxLoadedProviders: Int,
    val loadTimeout: Int,
    val loadingSettings: JSONObject,
    val placementSettings: JSONObject,
    val interstitialSkipOffset: Int,
    val adLoadPolicy: AdLoadPolicy,
    val interactionData: AdUnitInteractionData,
    val eventsSettings: JSONObject,
    val cappingSettings: JSONObject,
    val pacingSettings: JSONObject,
    val waterfallSettings: JSONObject,
    val biddingSettings: JSONObject,
    val instanceSettings: JSONObject,
)

/**
 * What the rewarded video manager works from: the format, user and networks, then the rewarded
 * video settings.
 */
open class BaseAdDataManager(
    val adUnit: IronSource.AD_UNIT,
    open val userId: String?,
    open val providerList: List<NetworkSettings>?,
    val auctionSettings: FormatAuctionSettings,
    val smartLoadAmount: Int,
    val smartLoadTimeout: Int,
    val delayLoadFailure: Int,
    val isCollectBiddingDataAsyncEnabled: Boolean,
    val collectBiddingDataTimeout: Long,
    val adLoadPolicy: AdLoadPolicy,
    val interactionData: AdUnitInteractionData,
    val isAdvancedLoading: Boolean,
    val isLoadWhileShowSupported: Boolean,
    val isShowPriorityEnabled: Boolean,
    val loadingTimeout: Long,
    val isLoadingTimeoutEnabled: Boolean,
    val expiredDurationInMinutes: Long,
)
