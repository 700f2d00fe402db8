/*
 * Holds constants for mediation ad units: one id each for rewarded, interstitial, banner and
 * native, some field names, and a version number of 1.
 */
package com.ralrelio.mediation

object MediationAdUnitKeys {
    const val rewardedVideoAdUnitId = "MADU_RV"
    const val interstitialAdUnitId = "MADU_IS"
    const val bannerAdUnitId = "MADU_BN"
    const val nativeAdUnitId = "MADU_NT"
    const val adfName = "adfName"
    const val adf = "adf"
    const val mediationAdUnitId = "mediationAdUnitId"
    const val levelplayAdInstanceId = "levelplayAdInstanceId"
    const val isMultipleAdUnits = "isMultipleAdUnits"
    const val mediationAdUnitVersion = 1
}
