// Stand-in for the IronSource SDK's NetworkSettings; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.model;

/**
 * Stand-in for the IronSource SDK's NetworkSettings: one ad network of the app's setup, by name.
 */
public class NetworkSettings {

    private final String providerName;

    public NetworkSettings(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }

    @Override
    public String toString() {
        return providerName;
    }
}
