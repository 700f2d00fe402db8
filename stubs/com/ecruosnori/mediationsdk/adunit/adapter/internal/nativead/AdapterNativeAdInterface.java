// Stand-in for the IronSource SDK's native network adapter interface; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead;

import com.ecruosnori.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ecruosnori.mediationsdk.adunit.adapter.internal.AdapterAdInterface;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData;

/**
 * Stand-in for the IronSource SDK's native adapter interface: the assets and view binder of a
 * loaded native ad, and destroying it.
 */
public interface AdapterNativeAdInterface extends AdapterAdInterface {

    AdapterNativeAdData getNativeAdData(AdData adData);

    AdapterNativeAdViewBinder getNativeAdViewBinder(AdData adData);

    void destroyAd(AdData adData);
}
