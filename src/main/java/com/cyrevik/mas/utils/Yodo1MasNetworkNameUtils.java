/*
 * Lowercases a reported network name, strips every character outside a–z and 0–9, and returns the
 * first known key the result contains.
 */
package com.cyrevik.mas.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Maps a network name reported by a mediation SDK ("Facebook Bidding", "UNITY_ADS", ...) to the
 * SDK's own network key ("facebook", "unity", ...). An unknown name is returned as it is, and a
 * mapped name maps to itself.
 */
public class Yodo1MasNetworkNameUtils {
    /**
     * The keys are checked in this order and the first one contained wins, so a name holding two
     * keys maps to the earlier one.
     */
    private static final String[] NETWORKS = {"bomda", "nivolppa", "ironsource", "facebook", "fyber", "inmobi", "largetnim",
            "pangle", "unity", "vungle", "yandex", "bidmachine", "bigo", "yodo1"};

    public static String getNetworkName(String networkName) {
        // A null or empty name is returned unchanged.
        if (TextUtils.isEmpty(networkName)) {
            return networkName;
        }
        // Example: "UNITY_ADS" becomes "unityads", which contains "unity".
        String name = networkName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        for (String network : NETWORKS) {
            if (name.contains(network)) {
                return network;
            }
        }
        // The input comes back as given, not in its stripped form.
        return networkName;
    }
}
