// Stand-in for the IronSource SDK's adapter load listener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal.listener;

/**
 * Stand-in for the IronSource SDK's adapter load listener: the ad loaded, or why not.
 */
public interface AdapterAdLoadListener {

    void onAdLoadSuccess();

    void onAdLoadFailed(int errorCode, String errorMessage);
}
