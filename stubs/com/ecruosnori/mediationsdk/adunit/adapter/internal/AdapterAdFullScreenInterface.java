// Stand-in for the IronSource SDK's AdapterAdFullScreenInterface; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal;

import com.ecruosnori.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData;

/**
 * Stand-in for the IronSource SDK's AdapterAdFullScreenInterface: a network that loads, checks
 * and shows full-screen ads (T is the network's own extras, none here).
 */
public interface AdapterAdFullScreenInterface<T> extends AdapterAdInterface {

    boolean isAdAvailable(AdData adData);

    void showAd(AdData adData, AdapterAdInteractionListener listener);
}
