/*
 * Holds string keys for init request fields and the Android platform name. Only adapterVersionKey,
 * sdkVersionKey, dataStringKey and controllerUrlKey are public; the rest are private, so they can
 * be read only inside this object. sdkVersionLabel and sdkVersionKey hold the same string.
 */
package com.ralrelio.mediation

object InitRequestKeys {
    private const val appNameKey: String = "appName"
    private const val deviceOsKey: String = "deviceOS"
    private const val appKeyKey: String = "appKey"
    private const val sdkVersionLabel: String = "sdkVersion"
    private const val initResponseKey: String = "initResponse"
    private const val isRvManualKey: String = "isRvManual"
    private const val appVersionKey: String = "appVersion"
    private const val bundleIdKey: String = "bundleId"
    private const val generalPropertiesKey: String = "generalProperties"
    private const val adaptersVersionKey: String = "adaptersVersion"
    const val adapterVersionKey: String = "adapterVersion"
    const val sdkVersionKey: String = "sdkVersion"
    private const val metaDataKey: String = "metaData"
    const val dataStringKey: String = "dataString"
    const val controllerUrlKey: String = "controllerUrl"
    private const val gdprConsentKey: String = "gdprConsent"

    private const val platformAndroid: String = "Android"
}
