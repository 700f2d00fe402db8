// Stand-in for the IronSource SDK's ImpressionData; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.impressionData;

/**
 * Stand-in for the IronSource SDK's ImpressionData: one ad impression.
 */
public class ImpressionData {
}
