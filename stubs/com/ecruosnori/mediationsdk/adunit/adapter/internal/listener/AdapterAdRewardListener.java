// Stand-in for the IronSource SDK's adapter reward listener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal.listener;

/**
 * Stand-in for the IronSource SDK's adapter reward listener: a rewarded ad earned its reward.
 */
public interface AdapterAdRewardListener {

    void onAdRewarded();
}
