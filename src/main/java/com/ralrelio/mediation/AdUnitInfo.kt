/*
 * Describes an instance that won an auction, and the flat form of it that the publisher receives;
 * both classes only hold values.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource

/**
 * An ad instance as the auction gave it: its network instance, ad id, loader version, whether it
 * is rewarded, and its country.
 */
class AdUnitInfo(
    val instanceData: InstanceData,
    val adId: String,
    val loaderVersion: String,
    val isRewarded: Boolean,
    val country: String
) {
    /**
     * Pairs the network instance's name with its id.
     */
    class InstanceData(val instanceName: String, val instanceId: String)
}

/**
 * The ad info a publisher gets for an instance.
 */
data class PublisherAdInfo(
    val instanceName: String,
    val instanceId: String,
    val adId: String,
    val loaderVersion: String,
    val adUnit: IronSource.AD_UNIT,
    val country: String
)
