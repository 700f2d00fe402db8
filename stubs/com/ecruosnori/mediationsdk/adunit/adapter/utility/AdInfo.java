// Stand-in for the IronSource SDK's AdInfo; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for the IronSource SDK's AdInfo: the ad an event is about.
 */
public class AdInfo {
}
