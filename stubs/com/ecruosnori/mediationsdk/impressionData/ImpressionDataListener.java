// Stand-in for the IronSource SDK's ImpressionDataListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.impressionData;

/**
 * Stand-in for the IronSource SDK's ImpressionDataListener: an ad made an impression.
 */
public interface ImpressionDataListener {

    void onImpressionSuccess(ImpressionData impressionData);
}
