// Stand-in for the nivolppa SDK's MaxMediatedNetworkInfo; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxMediatedNetworkInfo: a network of a waterfall, by name.
 */
public class MaxMediatedNetworkInfo {

    private final String name;

    MaxMediatedNetworkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
