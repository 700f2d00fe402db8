// Stand-in for the IronSource SDK's MediationTracker; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk;

/**
 * Stand-in for the IronSource SDK's MediationTracker: tracks nothing here, so clearing it has
 * nothing to drop.
 */
public class MediationTracker {

    public void clear() {
    }
}
