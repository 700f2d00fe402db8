// Stand-in for the IronSource SDK's FeaturesManager; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.sdk.controller;

import com.ralrelio.mediation.HistoryConfiguration;

/**
 * Stand-in for the IronSource SDK's FeaturesManager: the features the server turned on. Here only
 * the session history's, which stays off until the app sets it.
 */
public class FeaturesManager {

    private static final FeaturesManager INSTANCE = new FeaturesManager();

    private volatile HistoryConfiguration sessionHistoryConfig = new HistoryConfiguration(HistoryConfiguration.Mode.Off);

    public static FeaturesManager getInstance() {
        return INSTANCE;
    }

    public HistoryConfiguration getSessionHistoryConfig() {
        return sessionHistoryConfig;
    }

    public void setSessionHistoryConfig(HistoryConfiguration sessionHistoryConfig) {
        this.sessionHistoryConfig = sessionHistoryConfig;
    }
}
