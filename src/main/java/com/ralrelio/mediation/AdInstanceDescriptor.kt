/*
 * Describes one ad instance by values fixed at construction: the advertiser bundle, provider,
 * network instance id, an optional ad unit id that defaults to DefaultSettings.DEFAULT_ID, the ad
 * format and the instance id. Subclasses build the request info. Mapping passes the whole
 * descriptor to a caller-supplied Mapper and returns its result unchanged.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource

/**
 * Base ads instance representation
 */
abstract class AdInstanceDescriptor(
    /**
     * Bundle ID of advertiser.
     */
    val advertiserBundleId : String,
    /**
     * Provider of the ad.
     */
    val adProvider: AdProvider,
    /**
     * Id of the network instance.
     */
    val networkInstanceId : String,
    /**
     * Id of ad unit
     */
    val adUnitId : String? = DefaultSettings.DEFAULT_ID,
    /**
     * Supported Ad format.
     */
    val adFormat : IronSource.AD_UNIT,
    /**
     * Id of the ad instance.
     */
    val adInstanceId : String
) {
    /**
     * Creates the request info of this instance.
     */
    abstract fun createRequestInfo(): AdRequestInfo

    /**
     * Conversion is left entirely to the mapper; this class adds no logic of its own.
     */
    fun map(mapper: Mapper<AdInstanceDescriptor, AdMappedResult>): AdMappedResult {
        return mapper.map(this)
    }
}
