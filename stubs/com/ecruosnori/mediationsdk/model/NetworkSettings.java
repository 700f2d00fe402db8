// Stand-in for the IronSource SDK's NetworkSettings; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.model;

import org.json.JSONObject;

/**
 * Stand-in for the IronSource SDK's NetworkSettings: one ad network of the app's setup, by name,
 * with its settings for each ad format (null: none given).
 */
public class NetworkSettings {

    private final String providerName;
    private final JSONObject settings;

    public NetworkSettings(String providerName) {
        this(providerName, new JSONObject());
    }

    /**
     * The settings hold each format's under "banner", "interstitial" and "rewardedVideo".
     */
    public NetworkSettings(String providerName, JSONObject settings) {
        this.providerName = providerName;
        this.settings = settings;
    }

    public JSONObject getBannerSettings() {
        return settings.optJSONObject("banner");
    }

    public JSONObject getInterstitialSettings() {
        return settings.optJSONObject("interstitial");
    }

    public JSONObject getRewardedVideoSettings() {
        return settings.optJSONObject("rewardedVideo");
    }

    public String getProviderName() {
        return providerName;
    }

    @Override
    public String toString() {
        return providerName;
    }
}
