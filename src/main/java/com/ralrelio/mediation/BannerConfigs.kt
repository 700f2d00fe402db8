package com.ralrelio.mediation

import org.json.JSONObject

/**
 * A class to hold banner configurations.
 * This acts as a structured wrapper for features like BannerInterval, isAutoRefresh, etc.
 *
 * @property globalConfig Configuration that applies to all ad units by default, unless it is overridden by [adUnitConfigs].
 * @property adUnitConfigs A map where the key is an Ad Unit ID and the value is the specific [AdUnitFeatures] for that unit.
 */
class BannerConfigs(
    bannerConfigurations: JSONObject,
) {
    /**
     * Configuration that applies to all ad units by default, unless it is overridden by [adUnitConfigs].
     */
    val globalConfig = AdUnitFeatures(bannerConfigurations)

    /**
     * A map where the key is an Ad Unit ID and the value is the specific [AdUnitFeatures] for that unit.
     */
    val adUnitConfigs: Map<String, AdUnitFeatures>

    init {
        // A missing or non-object "adUnits" yields an empty map, leaving only globalConfig.
        val adUnits = bannerConfigurations.optJSONObject("adUnits")
        adUnitConfigs =
            if (adUnits != null) {
                val units = mutableMapOf<String, AdUnitFeatures>()
                // Every value must be a JSON object; otherwise getJSONObject throws JSONException
                // and construction fails.
                adUnits.keys().forEach { adUnitId ->
                    val adUnitFeature = adUnits.getJSONObject(adUnitId)
                    units[adUnitId] = AdUnitFeatures(adUnitFeature)
                }
                units
            } else {
                emptyMap()
            }
    }

    /**
     * A class to hold specific banner features for an ad unit.
     * A null value means the feature is not present in the configuration.
     *
     * @property bannerInterval Banner refresh interval.
     * @property autoRefresh Enables or disables auto-refresh.
     * @property loadWhileShow Enables or disables load-during-show.
     */
    class AdUnitFeatures(
        features: JSONObject,
    ) {
        /**
         * has() keeps absent keys null; a present but non-numeric value becomes 0, and a
         * non-boolean flag becomes false.
         */
        val bannerInterval = if (features.has("bannerInterval")) features.optInt("bannerInterval") else null
        val autoRefresh = if (features.has("isAutoRefresh")) features.optBoolean("isAutoRefresh") else null
        val loadWhileShow = if (features.has("isLoadWhileShow")) features.optBoolean("isLoadWhileShow") else null
    }
}
