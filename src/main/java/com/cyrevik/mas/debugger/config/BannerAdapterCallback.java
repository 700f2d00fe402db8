/*
 * Marks a banner load as finished on the debugger screen. When the adapter reports onLoadFinished,
 * loadSuccessful runs on the UI thread and the button becomes a show button.
 */
package com.cyrevik.mas.debugger.config;

import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;

public class BannerAdapterCallback extends Yodo1MasBannerAdapterBase.AdvertAdapterCallback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public BannerAdapterCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinished(Yodo1MasBannerConfig config, Yodo1MasBannerAdapterBase adapter) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSuccessful();
			}
		});
	}
}
