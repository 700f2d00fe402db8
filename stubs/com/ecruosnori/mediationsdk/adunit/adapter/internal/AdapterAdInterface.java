// Stand-in for the IronSource SDK's network adapter interface for loading; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal;

import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdLoadListener;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData;

/**
 * Stand-in for the IronSource SDK's network adapter interface: an ad network loads the ad its ad
 * data names and answers the listener.
 */
public interface AdapterAdInterface {

    void loadAd(AdData adData, AdapterAdLoadListener listener);
}
