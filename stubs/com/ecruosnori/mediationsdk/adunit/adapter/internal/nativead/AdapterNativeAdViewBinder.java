// Stand-in for the IronSource SDK's AdapterNativeAdViewBinder; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal.nativead;

/**
 * Stand-in for the IronSource SDK's AdapterNativeAdViewBinder: what binds a native ad to the
 * publisher's views; the stand-in network binds nothing.
 */
public class AdapterNativeAdViewBinder {
}
