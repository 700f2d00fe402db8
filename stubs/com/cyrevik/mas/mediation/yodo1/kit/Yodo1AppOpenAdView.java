// Stand-in for the house-ad kit's app-open ad; outside code that cannot be had here (README, "Stand-ins").
package com.cyrevik.mas.mediation.yodo1.kit;

import android.app.Activity;

/**
 * Stand-in for the house-ad kit's app-open ad (an ad service's client): it loads and shows as the
 * interstitial stand-in does, with the same callback.
 */
public class Yodo1AppOpenAdView extends Yodo1InterAdView {

    public Yodo1AppOpenAdView(Activity activity) {
        super(activity);
    }
}
