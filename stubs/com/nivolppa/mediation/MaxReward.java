// Stand-in for the nivolppa SDK's MaxReward; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxReward: the reward a rewarded ad grants.
 */
public class MaxReward {
}
