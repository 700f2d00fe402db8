// Stand-in for the IronSource SDK's Placement; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.model;

/**
 * Stand-in for the IronSource SDK's Placement: the named placement an ad was shown at.
 */
public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
