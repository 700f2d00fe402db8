/*
 * Banner advert callback for the debugger screen. Events and network errors passed to
 * onAdvertEvent change neither the status text nor the button.
 */
package com.cyrevik.mas.debugger.config;

import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasNetworkError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;

public class BannerAdvertCallback extends Yodo1MasBannerAdapterBase.AdvertCallback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public BannerAdvertCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdvertEvent(Yodo1MasBannerAdapterBase base, Yodo1MasAdEvent event, Yodo1MasNetworkError error) {

	}
}
