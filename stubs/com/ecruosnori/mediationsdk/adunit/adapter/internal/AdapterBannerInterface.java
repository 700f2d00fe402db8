// Stand-in for the IronSource SDK's banner network adapter interface; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal;

import android.app.Activity;
import android.view.View;

import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdData;

/**
 * Stand-in for the IronSource SDK's banner adapter interface: the view of a loaded banner.
 */
public interface AdapterBannerInterface extends AdapterAdInterface {

    View getBannerView(Activity activity, AdData adData);
}
