// Stand-in for the IronSource SDK's ConfigFile; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.config;

/**
 * Stand-in for the IronSource SDK's ConfigFile: what the app tells the SDK about its plugin (the
 * engine plugin type, null when none was set).
 */
public class ConfigFile {

    private static final ConfigFile INSTANCE = new ConfigFile();

    private volatile String pluginType;

    public static ConfigFile getConfigFile() {
        return INSTANCE;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }
}
