/*
 * Mirrors the init JSON field by field, so field names must match the JSON keys. Gson fills the
 * nested AdNetworkConfig with one AdTypeConfig per ad format, each holding its placements and a
 * TimesSetting. Keys absent from the JSON leave fields null, false or 0.
 */
package com.cyrevik.mas.helper.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The init config the server answers for an app key (or the assets config), read with Gson.
 */
public class Yodo1MasInitData {
    public String update_at;
    public boolean test_mode;
    public boolean test_device;
    public List<Yodo1MasInitMediationAdapterInfo> mediation_list;
    public Yodo1MasInitMediationAdapterInfo amazon;
    public AdNetworkConfig ad_network_config;

    public static class AdNetworkConfig {
        public AdTypeConfig reward;
        public AdTypeConfig interstitial;
        public AdTypeConfig banner;
        /**
         * native is a Java keyword, so the annotation maps the JSON key native onto nativeAd.
         */
        @SerializedName("native")
        public AdTypeConfig nativeAd;
        public AdTypeConfig rewarded_interstitial;
        public AdTypeConfig app_open;
    }

    public static class AdTypeConfig {
        public List<Yodo1MasNetworkPlacement> placements;
        public TimesSetting times_setting;
    }

    public static class TimesSetting {
        public double capping_day_limit;
        public double pacing_frequency;
    }
}
